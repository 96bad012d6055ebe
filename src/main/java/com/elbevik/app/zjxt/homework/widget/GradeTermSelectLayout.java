/*
 * A two-grid picker: grades in three columns on top and the selected grade's terms in two columns
 * below. setData files the flat list of atoms into a grade → term → atom map and builds one
 * GradeVersionDto per grade from it. It also marks the atom whose id matches the given id as
 * preselected. The current choice is kept in nameMap and idMap, and both adapters read these in
 * convert to highlight items. Tapping a grade refills the shared term list in place. Tapping a
 * term records its id and reports the atom's class name and id to OnClickTermViewListener.
 */
package com.elbevik.app.zjxt.homework.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.SchoolGrade;
import com.elbevik.app.zjxt.homework.model.GradeVersionAtom;
import com.elbevik.app.zjxt.homework.model.GradeVersionDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GradeTermSelectLayout extends FrameLayout {
    /**
     * Keys for the one entry each of nameMap and idMap: the selected grade name and the selected
     * term id.
     */
    private static final String KEY_GRADE = "grade";
    private static final String KEY_ID = "id";
    /**
     * Exact class-name formats for the two terms: the grade name followed by （上） or （下）.
     */
    private static final String LASTTERMFORMAT = "%s（上）";
    private static final String NEXTTERMFORMAT = "%s（下）";
    private Context mContext;
    private RecyclerView gradeRecyclerview;
    private RecyclerView termRecyclerview;
    private GradeAdapter gradeAdapter;
    private TermAdapter termAdapter;
    /**
     * Maps a grade name to its term label, and the label to its atom. It is cleared and rebuilt on
     * every setData.
     */
    private Map<String, Map<String, GradeVersionAtom>> map = new HashMap<>();
    private List<GradeVersionDto> mGradeVersionDtos = new ArrayList<GradeVersionDto>();
    /**
     * Backing list of the term adapter. It is mutated in place, never reassigned, so the adapter
     * keeps seeing the same list object.
     */
    private List<GradeVersionAtom> mGradeVersionAtoms = new ArrayList<>();
    private OnClickTermViewListener mListener;
    private Map<String, String> nameMap = new HashMap<>();
    private Map<String, String> idMap = new HashMap<>();

    public GradeTermSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();

    }

    public GradeTermSelectLayout(@NonNull Context context) {
        this(context, null);
    }

    public GradeTermSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.homework_dialog_grade_term_filter, null);
        gradeRecyclerview = (RecyclerView) view.findViewById(R.id.grade_recyclerview);
        gradeRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 3));
        gradeRecyclerview.addItemDecoration(new GridSpacingDecoration(mContext, 15));

        termRecyclerview = (RecyclerView) view.findViewById(R.id.term_recyclerview);
        termRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 2));
        termRecyclerview.addItemDecoration(new GridSpacingDecoration(mContext, 15));
        addView(view);
    }

    public void setData(List<GradeVersionAtom> list, String id) {
        this.map.clear();
        mGradeVersionDtos.clear();
        for (GradeVersionAtom atom : list) {
            // Grades are tested with contains, first to sixth, and the first match wins. An atom
            // whose class name contains no grade name is dropped.
            if (atom.getClassName().contains(SchoolGrade.FIRSTGRADE.getName())) {
                Map<String, GradeVersionAtom> map = getMap(atom, SchoolGrade.FIRSTGRADE.getName(), id);
                this.map.put(SchoolGrade.FIRSTGRADE.getName(), map);
            } else if (atom.getClassName().contains(SchoolGrade.SECONDGRADE.getName())) {
                Map<String, GradeVersionAtom> map = getMap(atom, SchoolGrade.SECONDGRADE.getName(), id);
                this.map.put(SchoolGrade.SECONDGRADE.getName(), map);
            } else if (atom.getClassName().contains(SchoolGrade.THREEGRADE.getName())) {
                Map<String, GradeVersionAtom> map = getMap(atom, SchoolGrade.THREEGRADE.getName(), id);
                this.map.put(SchoolGrade.THREEGRADE.getName(), map);
            } else if (atom.getClassName().contains(SchoolGrade.FOURTHGRADE.getName())) {
                Map<String, GradeVersionAtom> map = getMap(atom, SchoolGrade.FOURTHGRADE.getName(), id);
                this.map.put(SchoolGrade.FOURTHGRADE.getName(), map);
            } else if (atom.getClassName().contains(SchoolGrade.FIVEGRADE.getName())) {
                Map<String, GradeVersionAtom> map = getMap(atom, SchoolGrade.FIVEGRADE.getName(), id);
                this.map.put(SchoolGrade.FIVEGRADE.getName(), map);
            } else if (atom.getClassName().contains(SchoolGrade.SIXGRADE.getName())) {
                Map<String, GradeVersionAtom> map = getMap(atom, SchoolGrade.SIXGRADE.getName(), id);
                this.map.put(SchoolGrade.SIXGRADE.getName(), map);
            }
        }

        // Grades are listed in HashMap iteration order, not in the order of the input list.
        for (Map.Entry<String, Map<String, GradeVersionAtom>> entry : map.entrySet()) {
            GradeVersionDto dto = new GradeVersionDto();
            dto.setGradeName(entry.getKey());
            List<GradeVersionAtom> termList;
            Map<String, GradeVersionAtom> termMap = entry.getValue();
            for (Map.Entry<String, GradeVersionAtom> item : termMap.entrySet()) {
                // The first term creates the dto's list; later terms append to that same list.
                if (dto.getGradeVersionAtoms() == null) {
                    termList = new ArrayList<>();
                } else {
                    termList = dto.getGradeVersionAtoms();
                }
                GradeVersionAtom atom = item.getValue();
                // The term label is the inner map key, so each atom is tagged 上学期 or 下学期 here.
                atom.setTermName(item.getKey());
                termList.add(atom);
                dto.setGradeVersionAtoms(termList);
            }
            // mGradeVersionDtos is cleared at the start of setData, so each call lists every
            // grade once.
            mGradeVersionDtos.add(dto);
        }

        // The adapter wraps mGradeVersionDtos itself, so on later calls a notify is enough to show
        // the rebuilt list.
        if (gradeAdapter == null) {
            gradeAdapter = new GradeAdapter(mGradeVersionDtos);
            gradeRecyclerview.setAdapter(gradeAdapter);
        } else {
            gradeAdapter.notifyDataSetChanged();
        }
        gradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies the tapped grade's atoms into the shared term list. Both grids are then
                // redrawn so the grade highlight moves and the new terms show.
                GradeVersionDto versionDto = mGradeVersionDtos.get(position);
                nameMap.put(KEY_GRADE, versionDto.getGradeName());
                mGradeVersionAtoms.clear();
                mGradeVersionAtoms.addAll(versionDto.getGradeVersionAtoms());

                gradeAdapter.notifyDataSetChanged();
                termAdapter.notifyDataSetChanged();

            }
        });

        // The term list is seeded only when the adapter is first created, from the grade that
        // getMap preselected. If no atom's id matched, mapToList returns null and the term grid
        // stays empty until a grade is tapped.
        if (termAdapter == null) {
            List<GradeVersionAtom> atomList = mapToList();
            if (atomList != null) {
                mGradeVersionAtoms.addAll(atomList);
            }
            termAdapter = new TermAdapter(mGradeVersionAtoms);
            termRecyclerview.setAdapter(termAdapter);
        } else {
            termAdapter.notifyDataSetChanged();
        }
        termAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // adapter.getData() here is mGradeVersionAtoms, the list the grade tap refills.
                GradeVersionAtom atom = (GradeVersionAtom) adapter.getData().get(position);
                idMap.put(KEY_ID, atom.getId());
                termAdapter.notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onTermSelected(atom.getClassName(), atom.getId());
                }
            }
        });
    }

    /**
     * Returns the atoms of the grade stored under KEY_GRADE, or null when no grade is selected or
     * that grade has no map.
     */
    private List<GradeVersionAtom> mapToList() {
        Map<String, GradeVersionAtom> termMap = map.get(nameMap.get(KEY_GRADE));
        if (termMap == null) {
            return null;
        }
        List<GradeVersionAtom> atomList = new ArrayList<>();
        for (Map.Entry<String, GradeVersionAtom> item : termMap.entrySet()) {
            atomList.add(item.getValue());
        }
        return atomList;
    }

    /**
     * Returns the grade's existing term map, or a new one. It files the atom under 上学期 or 下学期 only
     * when its class name equals the formatted name exactly. For grade G, "G（上）" files under 上学期,
     * while a name that only contains G is not filed, though the map is still returned and stored.
     * A second atom for the same term replaces the first. When the atom's id equals id, the grade
     * and id become the current selection.
     */
    private Map<String, GradeVersionAtom> getMap(GradeVersionAtom atom, String grade, String id) {
        Map<String, GradeVersionAtom> mmap;
        if (this.map.get(grade) != null) {
            mmap = this.map.get(grade);
        } else {
            mmap = new HashMap<String, GradeVersionAtom>();
        }
        if (atom.getClassName().equals(String.format(LASTTERMFORMAT, grade))) {
            mmap.put("上学期", atom);
        } else if (atom.getClassName().equals(String.format(NEXTTERMFORMAT, grade))) {
            mmap.put("下学期", atom);
        }
        if (atom.getId().equals(id)) {
            nameMap.put(KEY_GRADE, grade);
            idMap.put(KEY_ID, atom.getId());
        }
        return mmap;
    }

    class TermAdapter extends BaseQuickAdapter<GradeVersionAtom, BaseViewHolder> {

        public TermAdapter(@Nullable List<GradeVersionAtom> data) {
            super(R.layout.homework_item_term, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GradeVersionAtom item) {
            // The item is highlighted when its id equals the selected id. With no id selected,
            // every term is drawn plain.
            if (idMap.get(KEY_ID) != null && idMap.get(KEY_ID).equals(item.getId())) {
                helper.setBackgroundRes(R.id.tv_term_name, R.drawable.homework_bg_solid_00cd86_radius_20);
                helper.setTextColor(R.id.tv_term_name, ResourceUtils.getColor(mContext, R.color.white));
            } else {
                helper.setBackgroundRes(R.id.tv_term_name, R.drawable.homework_bg_solid_eff1f3_radius_20);
                helper.setTextColor(R.id.tv_term_name, ResourceUtils.getColor(mContext, R.color.common_color_666666));
            }
            helper.setText(R.id.tv_term_name, item.getTermName());
        }
    }

    class GradeAdapter extends BaseQuickAdapter<GradeVersionDto, BaseViewHolder> {

        public GradeAdapter(@Nullable List<GradeVersionDto> data) {
            super(R.layout.homework_item_grade, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GradeVersionDto item) {
            // The grade is highlighted when its name equals the selected grade. That name is set
            // by getMap or by a grade tap.
            if (nameMap.get(KEY_GRADE) != null && nameMap.get(KEY_GRADE).equals(item.getGradeName())) {
                helper.setBackgroundRes(R.id.tv_grade_name, R.drawable.homework_bg_solid_00cd86_radius_20);
                helper.setTextColor(R.id.tv_grade_name, ResourceUtils.getColor(mContext, R.color.white));
            } else {
                helper.setBackgroundRes(R.id.tv_grade_name, R.drawable.homework_bg_solid_eff1f3_radius_20);
                helper.setTextColor(R.id.tv_grade_name, ResourceUtils.getColor(mContext, R.color.common_color_666666));
            }
            helper.setText(R.id.tv_grade_name, item.getGradeName());
        }
    }

    public void setOnClickTermViewListener(OnClickTermViewListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the class name and id of the term the user tapped.
     */
    public interface OnClickTermViewListener {
        void onTermSelected(String name, String id);
    }
}
