/*
 * Groups small static nested holder classes, each wrapping one String or int, with no behaviour
 * beyond construction and access. NameHolder and TitleHolder keep their value private and
 * read-only through a getter. LabelValue, TextValue, StringValue and IntValue expose a public
 * mutable field instead. EmptyValue carries no data at all.
 */
package com.dalrerio.app.user.main;

public class ValueHolders {
    public static class NameHolder {
        private String name;

        public NameHolder(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }


    }


    public static class TitleHolder {
        private String title;

        public TitleHolder(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class LabelValue {
        public String value;

        public LabelValue(String value) {
            this.value = value;
        }
    }

    public static class TextValue {
        public String value;

        public TextValue(String value) {
            this.value = value;
        }
    }

    public static class StringValue {
        public String value;

        public StringValue(String value) {
            this.value = value;
        }
    }


    public static class IntValue {
        public int value;

        public IntValue(int value) {
            this.value = value;
        }
    }

    public static class EmptyValue {

    }


}
