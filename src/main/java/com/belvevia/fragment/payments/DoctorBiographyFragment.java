/*
 * Shows a doctor's profile: name, HTML biography, a "label: identifier" line and an avatar image.
 * All of it comes from the Doctor returned by the host activity through DoctorDataProvider.
 * onViewCreated reads from that provider and expects onAttach to have set it.
 */
package com.belvevia.fragment.payments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.api.request.base.Urls;
import com.belvevia.fragment.BaseFragment;
import com.belvevia.model.Doctor;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.utils.TopBarStyle;
import com.lanrenix.babylon.AvatarTransformation;
import com.squareup.picasso.Picasso;

import rw.babyl.R;

/**
 * A {@link Fragment} subclass.
 */
public class DoctorBiographyFragment extends BaseFragment
{
    public static final String TAG = DoctorBiographyFragment.class.getSimpleName();
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private DoctorDataProvider iDataProvider;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            iDataProvider = (DoctorDataProvider) activity;
        }
        catch (ClassCastException e)
        {
            // A failed cast is only logged, so iDataProvider stays null for this attachment.
            AppLogger.logDebug(TAG, "onAttach() must implement DataProtocol" + e);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        iDataProvider = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_doctor_biography, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The action bar is shown and given the GP_BIO style before the content is filled in.
        getActivity().getActionBar().show();
        applyStyle(TopBarStyle.GP_BIO);

        ImageView avatarImageView = (ImageView) view.findViewById(R.id.gp_bio_avatar_image_view);
        TextView name = (TextView) view.findViewById(R.id.gp_name_text_view);
        TextView number = (TextView) view.findViewById(R.id.gp_number_text_view);
        TextView biography = (TextView) view.findViewById(R.id.gp_bio_text_view);

        Doctor doctor = iDataProvider.getDoctor();

        name.setText(doctor.getName());

        // The bio is parsed as HTML; an empty or null bio leaves the text view as the layout
        // defines it.
        if (!TextUtils.isEmpty(doctor.getBio()))
        {
            biography.setText(Html.fromHtml(doctor.getBio()));
        }

        // Joins the label and the identifier with a colon in the app locale; for example, label
        // "L" and identifier "42" give "L: 42".
        String medicalIdentifier = String.format(
                LocaleUtils.getAppLocale(),
                "%s: %s",
                doctor.getMedicalIdentifierLabel(),
                doctor.getMedicalIdentifier());
        number.setText(medicalIdentifier);

        String avatarUrl = doctor.getAvatar();
        // With no avatar URL the image view keeps its layout default. Otherwise the path is turned
        // into a full URL by Urls.getRuby, and Picasso loads it in the background, shapes it with
        // AvatarTransformation and places it in the view.
        if (!TextUtils.isEmpty(avatarUrl))
        {
            String urlUpdate = Urls.getRuby(avatarUrl);
            Picasso.with(getActivity())
                    .load(urlUpdate)
                    .transform(new AvatarTransformation())
                    .into(avatarImageView);
        }
    }

    /**
     * Implemented by the host activity to supply the doctor shown on this screen.
     */
    public interface DoctorDataProvider
    {
        Doctor getDoctor();
    }
}
