/*
 * Feeds an expandable list whose groups are the strings in groupNames and whose children are the
 * Specialist objects stored under each group name in childrenMap. Child and count lookups go from
 * group position to name to map entry, so each group name needs a matching key; a missing key
 * returns null from the map and the following call throws. Group headers render in bold and
 * children show the specialist's name. Ids are plain positions.
 */
package com.belvevia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belvevia.model.Specialist;

import java.util.HashMap;
import java.util.List;

import rw.babyl.R;

public class SpecialistAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groups;
    private HashMap<String, List<Specialist>> children;

    public SpecialistAdapter(Context context, List<String> groupNames,
                             HashMap<String, List<Specialist>> childrenMap) {
        this.context = context;
        this.groups = groupNames;
        this.children = childrenMap;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the group's name first, then indexes into the list stored under that name.
        return this.children.get(this.groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Cast is fine only because the map holds Specialist lists; getChild returns Object to
        // satisfy the base class.
        final Specialist child = (Specialist) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        txtListChild.setText(child.getName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same name-to-list lookup as getChild; an empty list gives a group with no
        // children.
        return this.children.get(this.groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group, null);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListHeader);
        // Bold is applied on every bind, so recycled group views always show it.
        txtListChild.setTypeface(null, Typeface.BOLD);
        txtListChild.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when data changes, so they are reported as not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected.
        return true;
    }
}
