package me.garsavio.Common.Fragment.Knowledge;

import java.util.Comparator;

import me.garsavio.Common.database.MedicalEntities.TermItem;
import me.garsavio.Common.Utility.PinyinHelper;

/**
 * Orders symptoms by pinyin initial, then by name order when the initials are equal.
 */
final class SymptomComparator implements Comparator {
	final SymptomsFragment fragment;

	SymptomComparator(SymptomsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		TermItem obj1 = (TermItem)o1;
		TermItem obj2 = (TermItem)o2;

		// The capital is computed lazily and cached on the item, so each name is converted at most
		// once per item.
		if (obj1.getCapital() == null) {
			obj1.setCapital(PinyinHelper.firstPinyinLetter(obj1.getName()));
		}

		if (obj2.getCapital() == null) {
			obj2.setCapital(PinyinHelper.firstPinyinLetter(obj2.getName()));
		}

		int ret = obj1.getCapital().compareTo(obj2.getCapital());
		if (ret == 0) {
			// This subtraction can overflow if the name order values are far apart in sign.
			ret = obj1.getNameOrder() - obj2.getNameOrder();
		}
		return ret;
	}
}
