package com.adobe.platform.operation.internal.util;

public class EnumUtil {

    /**
     * Given an enumeration type as well as a string name, search the enumeration type for an enumeration
     * state that is of the same name (case insensitive)
     * @param enumType the enumeration type to search
     * @param enumNameToSearch case-insensitive name of an enumeration value
     * @return An enumeration value with the given name, or NULL if none are found
     */
    public static <T extends Enum<?>> T getEnumFromValue(final Class<T> enumType,
                                                         final String enumNameToSearch) {
        // Linear scan where the first match wins. A null name never matches because
        // equalsIgnoreCase returns false for null.
        for (T enumConstant : enumType.getEnumConstants()) {
            if (enumConstant.name().equalsIgnoreCase(enumNameToSearch)) {
                return enumConstant;
            }
        }
        // Returned for both an unknown name and a null name.
        return null;
    }
}
