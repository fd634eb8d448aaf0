/*
 * Groups plain data holders for body parts, diseases, drugs and terms as static nested classes.
 * DiseaseItem and TermItem keep their fields private behind getters and setters. DrugItem mixes
 * public fields with an accessor pair for capital, and BodyPart has only two public fields. Only
 * TermItem implements Serializable, so it is the only one of these that can be passed as a
 * Serializable extra.
 */
package me.garsavio.Common.database;

import java.io.Serializable;

public final class MedicalEntities {

    public static final class BodyPart {
        public int bodyId;
        public String bodyName;
    }

    public static final class DiseaseItem {
        private String alias;
        private String capital;
        private int category;
        private String description;
        private int id;
        private String name;
        private int nameOrder;
    
        /**
         * Used by the database readers, which fill in fields through setters; any field not set
         * stays null or zero.
         */
        public DiseaseItem() {
       }
    
       /**
        * Trims name and description, so a null for either throws here; the synonym is stored
        * untrimmed as alias, and capital is left unset.
        */
       public DiseaseItem(int id, String name, String synonym, int category, 
               String description, int nameOrder) {
           this.id = id;
           this.name = name.trim();
           this.description = description.trim();
           this.category = category;
           this.alias = synonym;
           this.nameOrder = nameOrder;
       }
    
       public final String getAlias() {
        return alias;
       }
    
       public final String getCapital() {
        return capital;
       }
    
       public final int getCategory() {
        return category;
       }
    
       public final String getDescription() {
        return description;
       }
    
       public final int getId() {
        return id;
       }
    
       public final String getName() {
        return this.name;
       }
    
       public final int getNameOrder() {
        return nameOrder;
       }
    
       public final void setAlias(String alias) {
           this.alias = alias;
       }
    
       public final void setCapital(String capital) {
           this.capital = capital;
       }
    
       public final void setCategory(int category) {
           this.category = category;
       }
    
       public final void setDescription(String desc) {
           this.description = desc;
       }
    
       public final void setId(int id) {
           this.id = id;
       }
    
       public final void setName(String name) {
           this.name = name;
       }
    
       public final void setNameOrder(int nameOrder) {
           this.nameOrder = nameOrder;
       }
    }

    public static final class DrugItem {
        /**
         * Kept as a String to match DrugDatabase, which reads the id column with getString.
         */
        public String id;
        public String name;
        private String capital;
        /**
         * Neither DrugDatabase query fills this field, so it stays 0 on loaded items.
         */
        public int nameOrder;
    
        public final String getCapital() {
            return capital;
        }
    
        public final void setCapital(String capital) {
            this.capital = capital;
        }
    }

    public static final class TermItem implements Serializable {
    
        /**
         * A fixed value keeps serialized instances readable after the class changes, as long as
         * the fields stay compatible.
         */
        private static final long serialVersionUID = 5099406904619033016L;
    
        private String alias;
        private String capital;
        /**
         * Selection state lives on the item itself; it starts false and neither constructor sets
         * it.
         */
        private boolean chosen = false;
        private int id;
        private String name;
        private int nameOrder;
        private int termId;
    
        public TermItem() {
      
        }
    
        /**
         * Trims both name and alias, so a null for either throws NullPointerException; chosen
         * stays false and capital stays unset.
         */
        public TermItem(int termId, int id, String name, String alias, int nameOrder) {
            this.termId = termId;
            this.id = id;
            this.name = name.trim();
            this.alias = alias.trim();
            this.nameOrder = nameOrder;
        }
    
        public final String getAlias() {
            return alias;
        }

        public final String getCapital() {
            return capital;
        }

        public final int getId() {
            return id;
        }

        public final String getName() {
            return this.name;
        }

        public final int getNameOrder() {
            return nameOrder;
        }

        public final int getTermId() {
            return termId;
        }

        public final boolean isChosen() {
            return chosen;
        }

        public final void setAlias(String alias) {
            this.alias = alias;
        }

        public final void setCapital(String capital) {
            this.capital = capital;
        }

        public final void setChosen(boolean chosen) {
            this.chosen = chosen;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setNameOrder(int nameOrder) {
            this.nameOrder = nameOrder;
        }

        public final void setTermId(int termId) {
            this.termId = termId;
        }
    }
}
