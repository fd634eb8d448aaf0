/*
 * Orders symptom terms by the first pinyin letter of their name, then by name order. Each term's
 * letter is computed once and cached on the term itself.
 */
package me.garsavio.Common.Fragment.Knowledge;

import java.util.Comparator;

import me.garsavio.Common.database.MedicalEntities.TermItem;
import me.garsavio.Common.Utility.PinyinHelper;

final class SymptomComparator implements Comparator {
	final SymptomsFragment fragment;

	SymptomComparator(SymptomsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		TermItem term1 = (TermItem)o1;
		TermItem term2 = (TermItem)o2;

		// The comparison mutates its arguments, so sorting fills in the capital of every term it
		// visits.
		if (term1.getCapital() == null) {
			term1.setCapital(PinyinHelper.firstPinyinLetter(term1.getName()));
		}

		if (term2.getCapital() == null) {
			term2.setCapital(PinyinHelper.firstPinyinLetter(term2.getName()));
		}

		int ret = term1.getCapital().compareTo(term2.getCapital());
		if (ret == 0) {
			// Same letter falls back to name order; orders 3 and 7 give -4, so term1 sorts first.
			ret = term1.getNameOrder() - term2.getNameOrder();
		}
		return ret;
	}
}
