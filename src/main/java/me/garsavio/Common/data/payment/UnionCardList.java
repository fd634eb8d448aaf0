package me.garsavio.Common.data.payment;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * The bank cards the user has paid with through UnionPay, as the server lists them.
 */
public class UnionCardList extends JSONableObject {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "cards")
    protected List<UnionCard> mCards = new ArrayList<UnionCard>();

    public List<UnionCard> getCards() {
        return mCards;
    }

    public static class UnionCard extends JSONableObject {
        private static final long serialVersionUID = 1L;

        @PrefField(key = "card_num")
        protected String mCardNum = "";

        /** the number as shown, e.g. "6222 **** **** 1234" */
        @PrefField(key = "card_num_mask")
        protected String mCardNumMask = "";

        public String getCardNum() {
            return mCardNum;
        }

        public String getCardNumMask() {
            return mCardNumMask;
        }
    }
}
