/*
 * Provides a fixed table of country and service names with their international dialling prefixes,
 * in two shapes. getCountryCodes returns a name-to-prefix map and also stores it in a public
 * static field. getCountryCodeList returns display strings in which the name and prefix are joined
 * by a run of spaces. Both are filled from the same 247 entries in the same order, so any entry
 * added, renamed or removed in one method has to be changed in the other to keep them matched.
 * Neither method takes input or depends on the other, so they can be called in any order.
 */
package app.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no instance state; both methods are static and rebuild their data on each call.
 */
public class CountryCodes {
    /**
     * Stays null until getCountryCodes runs for the first time, and is replaced by a new map on
     * every later call. A caller that keeps an earlier map and changes it does not see those
     * changes through this field afterwards. The field is public and non-final, so other code can
     * also reassign it.
     */
    public static HashMap<String, String> countryCodes;

    /**
     * Builds a new HashMap with one put per entry, keyed by the exact display name, and returns
     * the same map it stores in the field. Lookups must match the key exactly, including case,
     * punctuation, accents and inner spaces. For example, get("Canada") gives "+1", while
     * get("canada") gives null. Many prefixes repeat, so a name cannot be found from its prefix
     * alone.
     */
    public static HashMap<String, String> getCountryCodes() {
        // A new map is built on every call, so callers never share a map that an earlier call
        // handed out.
        countryCodes = new HashMap<>();
        // Values are strings rather than numbers and keep the leading plus sign. A caller that
        // joins a prefix to a local number gets the plus sign with it.
        countryCodes.put("Afghanistan", "+93");
        countryCodes.put("Albania", "+355");
        countryCodes.put("Algeria", "+213");
        // Some prefixes contain a hyphen, as in "+1-684". Code that expects digits only after the
        // plus sign has to strip or allow the hyphen.
        countryCodes.put("American Samoa", "+1-684");
        countryCodes.put("Andorra", "+376");
        countryCodes.put("Angola", "+244");
        countryCodes.put("Anguilla","+1-264");
        // "+672" is also the value for Australian External Territories and Norfolk Island, so
        // three keys share this value.
        countryCodes.put("Antarctica", "+672");
        // Antigua and Barbuda are separate keys with the same value, "+1-268".
        countryCodes.put("Antigua","+1-268");
        countryCodes.put("Argentina","+54");
        countryCodes.put("Armenia", "+374");
        countryCodes.put("Aruba","+297");
        countryCodes.put("Ascension","+247");
        countryCodes.put("Australia","+61");
        // The key is the whole phrase, so it is matched only by that exact text.
        countryCodes.put("Australian External Territories","+672");
        countryCodes.put("Austria","+43");
        countryCodes.put("Azerbaijan","+994");
        countryCodes.put("Bahamas","+1-242");
        countryCodes.put("Bahrain","+973");
        countryCodes.put("Bangladesh","+880");
        countryCodes.put("Barbados","+1-246");
        countryCodes.put("Barbuda","+1-268");
        countryCodes.put("Belarus","+375");
        countryCodes.put("Belgium","+32");
        countryCodes.put("Belize","+501");
        countryCodes.put("Benin","+229");
        countryCodes.put("Bermuda","+1-441");
        countryCodes.put("Bhutan","+975");
        countryCodes.put("Bolivia","+591");
        countryCodes.put("Bosnia & Herzegovina","+387");
        countryCodes.put("Botswana","+267");
        countryCodes.put("Brazil","+55");
        countryCodes.put("British Virgin Islands","+1-284");
        countryCodes.put("Brunei Darussalam","+673");
        countryCodes.put("Bulgaria","+359");
        countryCodes.put("Burkina Faso","+226");
        countryCodes.put("Burundi","+257");
        countryCodes.put("Cambodia","+855");
        countryCodes.put("Cameroon","+237");
        // Canada and United States of America both map to "+1", and Kazakhstan and Russia both map
        // to "+7". Inverting the map would keep only one name for each of these values.
        countryCodes.put("Canada","+1");
        countryCodes.put("Cape Verde Islands","+238");
        countryCodes.put("Cayman Islands","+1-345");
        countryCodes.put("Central African Republic","+236");
        countryCodes.put("Chad","+235");
        // This value is the same as New Zealand's "+64"; the name in parentheses is part of the
        // key.
        countryCodes.put("Chatham Island (New Zealand)","+64");
        countryCodes.put("Chile","+56");
        countryCodes.put("China (PRC)","+86");
        countryCodes.put("Cocos-Keeling Islands","+61");
        countryCodes.put("Colombia","+57");
        countryCodes.put("Comoros","+269");
        countryCodes.put("Congo","+242");
        // This key has two spaces before the opening parenthesis. A lookup built with one space
        // there returns null.
        countryCodes.put("Congo, Dem. Rep. of  (former Zaire)","+243");
        countryCodes.put("Cook Islands","+682");
        countryCodes.put("Costa Rica","+506");
        // The key contains a non-ASCII "ô", so a lookup made from plain ASCII text does not match
        // it.
        countryCodes.put("Côte d'Ivoire (Ivory Coast)","+225");
        countryCodes.put("Croatia","+385");
        countryCodes.put("Cuba","+53");
        // This key and "Guantanamo Bay" further down are different keys with the same "+5399"
        // value. Both stay in the map.
        countryCodes.put("Cuba (Guantanamo Bay)","+5399");
        // Curaçao and Netherlands Antilles share "+599", and this key also contains a non-ASCII
        // character.
        countryCodes.put("Curaçao","+599");
        countryCodes.put("Cyprus","+357");
        countryCodes.put("Czech Republic","+420");
        countryCodes.put("Denmark","+45");
        countryCodes.put("Diego Garcia","+246");
        countryCodes.put("Djibouti","+253");
        countryCodes.put("Dominica","+1-767");
        countryCodes.put("Dominican Republic","+1-809");
        countryCodes.put("East Timor","+670");
        // Easter Island shares "+56" with Chile.
        countryCodes.put("Easter Island","+56");
        countryCodes.put("Ecuador","+593");
        countryCodes.put("Egypt","+20");
        countryCodes.put("El Salvador","+503");
        countryCodes.put("Equatorial Guinea","+240");
        countryCodes.put("Eritrea","+291");
        countryCodes.put("Estonia","+372");
        countryCodes.put("Ethiopia","+251");
        countryCodes.put("Falkland Islands (Malvinas)","+500");
        countryCodes.put("Faroe Islands","+298");
        countryCodes.put("Fiji Islands","+679");
        countryCodes.put("Finland","+358");
        countryCodes.put("France","+33");
        // French Antilles shares "+596" with Martinique.
        countryCodes.put("French Antilles","+596");
        countryCodes.put("French Guiana","+594");
        countryCodes.put("French Polynesia","+689");
        countryCodes.put("Gabonese Republic","+241");
        countryCodes.put("Gambia","+220");
        countryCodes.put("Georgia","+995");
        countryCodes.put("Germany","+49");
        countryCodes.put("Ghana","+233");
        countryCodes.put("Gibraltar","+350");
        countryCodes.put("Greece","+30");
        countryCodes.put("Greenland","+299");
        countryCodes.put("Grenada","+1-473");
        countryCodes.put("Guadeloupe","+590");
        countryCodes.put("Guam","+1-671");
        countryCodes.put("Guantanamo Bay","+5399");
        countryCodes.put("Guatemala","+502");
        // Guinea-Bissau is put before Guinea. In the map this makes no difference, because HashMap
        // iteration does not follow insertion order.
        countryCodes.put("Guinea-Bissau","+245");
        countryCodes.put("Guinea","+224");
        countryCodes.put("Guyana","+592");
        countryCodes.put("Haiti","+509");
        countryCodes.put("Honduras","+504");
        countryCodes.put("Hong Kong","+852");
        countryCodes.put("Hungary","+36");
        countryCodes.put("Iceland","+354");
        countryCodes.put("India","+91");
        countryCodes.put("Indonesia","+62");
        // The four Inmarsat keys are ocean regions rather than countries, each with its own prefix
        // between "+871" and "+874". Code that assumes every key names a country has to allow for
        // them.
        countryCodes.put("Inmarsat (Atlantic Ocean - East)","+871");
        countryCodes.put("Inmarsat (Atlantic Ocean - West)","+874");
        countryCodes.put("Inmarsat (Indian Ocean)","+873");
        countryCodes.put("Inmarsat (Pacific Ocean)","+872");
        countryCodes.put("Iran","+98");
        countryCodes.put("Iraq","+964");
        countryCodes.put("Israel","+972");
        countryCodes.put("Italy","+39");
        countryCodes.put("Jamaica","+1-876");
        countryCodes.put("Japan","+81");
        countryCodes.put("Jordan","+962");
        // Kazakhstan shares "+7" with Russia.
        countryCodes.put("Kazakhstan","+7");
        countryCodes.put("Kenya","+254");
        countryCodes.put("Kiribati","+686");
        countryCodes.put("Korea (North)","+850");
        countryCodes.put("Korea (South)","+82");
        countryCodes.put("Kuwait","+965");
        countryCodes.put("Kyrgyz Republic","+996");
        countryCodes.put("Laos","+856");
        countryCodes.put("Latvia","+371");
        countryCodes.put("Lebanon","+961");
        countryCodes.put("Lesotho","+266");
        countryCodes.put("Liberia","+231");
        countryCodes.put("Libya","+218");
        countryCodes.put("Liechtenstein","+423");
        countryCodes.put("Lithuania","+370");
        countryCodes.put("Luxembourg","+352");
        countryCodes.put("Macao","+853");
        countryCodes.put("Macedonia (Former Yugoslav Rep of.)","+389");
        countryCodes.put("Madagascar","+261");
        countryCodes.put("Malawi","+265");
        countryCodes.put("Malaysia","+60");
        countryCodes.put("Maldives","+960");
        countryCodes.put("Mali Republic","+223");
        countryCodes.put("Malta","+356");
        countryCodes.put("Marshall Islands","+692");
        countryCodes.put("Martinique","+596");
        countryCodes.put("Mauritania","+222");
        countryCodes.put("Mauritius","+230");
        // Mayotte Island shares "+269" with Comoros.
        countryCodes.put("Mayotte Island","+269");
        countryCodes.put("Mexico","+52");
        countryCodes.put("Micronesia, (Federal States of)","+691");
        // Midway Island maps to "+1-808", while Wake Island maps to "+808" with no "+1-". These
        // are two distinct values.
        countryCodes.put("Midway Island","+1-808");
        countryCodes.put("Moldova","+373");
        countryCodes.put("Monaco","+377");
        countryCodes.put("Mongolia","+976");
        countryCodes.put("Montenegro","+382");
        countryCodes.put("Montserrat","+1-664");
        countryCodes.put("Morocco","+212");
        countryCodes.put("Mozambique","+258");
        countryCodes.put("Myanmar","+95");
        countryCodes.put("Namibia","+264");
        countryCodes.put("Nauru","+674");
        countryCodes.put("Nepal","+977");
        countryCodes.put("Netherlands","+31");
        countryCodes.put("Netherlands Antilles","+599");
        // "Nevis" and "St. Kitts/Nevis" are separate keys with the same "+1-869" value.
        countryCodes.put("Nevis","+1-869");
        countryCodes.put("New Caledonia","+687");
        countryCodes.put("New Zealand","+64");
        countryCodes.put("Nicaragua","+505");
        countryCodes.put("Niger","+227");
        countryCodes.put("Nigeria","+234");
        countryCodes.put("Niue","+683");
        countryCodes.put("Norfolk Island","+672");
        countryCodes.put("Norway","+47");
        countryCodes.put("Oman","+968");
        countryCodes.put("Pakistan","+92");
        countryCodes.put("Palau","+680");
        countryCodes.put("Palestinian Settlements","+970");
        countryCodes.put("Panama","+507");
        countryCodes.put("Papua New Guinea","+675");
        countryCodes.put("Paraguay","+595");
        countryCodes.put("Peru","+51");
        countryCodes.put("Philippines","+63");
        countryCodes.put("Poland","+48");
        countryCodes.put("Portugal","+351");
        countryCodes.put("Puerto Rico","+1-787");
        countryCodes.put("Qatar","+974");
        countryCodes.put("Réunion Island","+262");
        countryCodes.put("Romania","+40");
        countryCodes.put("Russia","+7");
        countryCodes.put("Rwandese Republic","+250");
        // Saint names are stored with the abbreviation "St.", so a lookup with "Saint Helena"
        // returns null.
        countryCodes.put("St. Helena","+290");
        countryCodes.put("St. Kitts/Nevis","+1-869");
        countryCodes.put("St. Lucia","+1-758");
        countryCodes.put("St. Pierre & Miquelon","+508");
        countryCodes.put("St. Vincent & Grenadines","+1-784");
        countryCodes.put("Samoa","+685");
        countryCodes.put("San Marino","+378");
        countryCodes.put("São Tomé and Principe","+239");
        countryCodes.put("Saudi Arabia","+966");
        countryCodes.put("Senegal","+221");
        countryCodes.put("Serbia","+381");
        countryCodes.put("Seychelles Republic","+248");
        countryCodes.put("Sierra Leone","+232");
        countryCodes.put("Singapore","+65");
        countryCodes.put("Slovak Republic","+421");
        countryCodes.put("Slovenia","+386");
        countryCodes.put("Solomon Islands","+677");
        countryCodes.put("Somali Democratic Republic","+252");
        countryCodes.put("South Africa","+27");
        countryCodes.put("Spain","+34");
        countryCodes.put("Sri Lanka","+94");
        countryCodes.put("Sudan","+249");
        countryCodes.put("Suriname","+597");
        countryCodes.put("Swaziland","+268");
        countryCodes.put("Sweden","+46");
        countryCodes.put("Switzerland","+41");
        countryCodes.put("Syria","+963");
        countryCodes.put("Taiwan","+886");
        countryCodes.put("Tajikistan","+992");
        countryCodes.put("Tanzania","+255");
        countryCodes.put("Thailand","+66");
        // Timor Leste and East Timor are two keys with the same "+670" value.
        countryCodes.put("Timor Leste","+670");
        countryCodes.put("Togolese Republic","+228");
        countryCodes.put("Tokelau","+690");
        countryCodes.put("Tonga Islands","+676");
        countryCodes.put("Trinidad & Tobago","+1-868");
        countryCodes.put("Tunisia","+216");
        countryCodes.put("Turkey","+90");
        countryCodes.put("Turkmenistan","+993");
        countryCodes.put("Turks and Caicos Islands","+1-649");
        countryCodes.put("Tuvalu","+688");
        countryCodes.put("Uganda","+256");
        countryCodes.put("Ukraine","+380");
        countryCodes.put("United Arab Emirates","+971");
        countryCodes.put("United Kingdom","+44");
        countryCodes.put("United States of America","+1");
        countryCodes.put("US Virgin Islands","+1-340");
        countryCodes.put("Uruguay","+598");
        countryCodes.put("Uzbekistan","+998");
        countryCodes.put("Vanuatu","+678");
        countryCodes.put("Vatican City","+39");
        countryCodes.put("Venezuela","+58");
        countryCodes.put("Vietnam","+84");
        countryCodes.put("Wake Island","+808");
        countryCodes.put("Wallis and Futuna Islands","+681");
        countryCodes.put("Yemen","+967");
        countryCodes.put("Zambia","+260");
        // Zanzibar shares "+255" with Tanzania.
        countryCodes.put("Zanzibar","+255");
        countryCodes.put("Zimbabwe","+263");
        // Returns the same object that is now in the countryCodes field, so changes through either
        // reference are visible through the other until the next call replaces the field.
        return countryCodes;
    }

    /**
     * Returns a raw ArrayList of 247 display strings, each a name followed by spaces and its
     * prefix, in the order they are added here. Because the return type is raw, assigning the
     * result to ArrayList<String> compiles only with an unchecked warning. The gap between name
     * and prefix is not a fixed width. To recover the prefix, take the text from the last '+'. For
     * example, "Canada    +1" has its '+' at index 10, which gives "+1". Trimming the text before
     * that index gives "Canada". No name contains a '+', so the last '+' always starts the prefix.
     */
    public static ArrayList getCountryCodeList(){
        // A new list is created on each call and is not kept in any field, so each caller owns its
        // own copy.
        ArrayList<String> countrylist = new ArrayList<String>();
        // The usual gap here is four spaces. Several entries below use one, two, three or five
        // spaces instead.
        countrylist.add("Afghanistan    +93");
        countrylist.add("Albania    +355");
        countrylist.add("Algeria    +213");
        countrylist.add("American Samoa    +1-684");
        countrylist.add("Andorra    +376");
        countrylist.add("Angola    +244");
        countrylist.add("Anguilla    +1-264");
        countrylist.add("Antarctica    +672");
        countrylist.add("Antigua    +1-268");
        countrylist.add("Argentina    +54");
        countrylist.add("Armenia    +374");
        countrylist.add("Aruba    +297");
        countrylist.add("Ascension    +247");
        countrylist.add("Australia    +61");
        // This entry uses two spaces as the gap, so splitting on exactly four spaces does not
        // separate it.
        countrylist.add("Australian External Territories  +672");
        countrylist.add("Austria    +43");
        countrylist.add("Azerbaijan    +994");
        countrylist.add("Bahamas    +1-242");
        countrylist.add("Bahrain    +973");
        countrylist.add("Bangladesh    +880");
        countrylist.add("Barbados    +1-246");
        countrylist.add("Barbuda    +1-268");
        countrylist.add("Belarus    +375");
        countrylist.add("Belgium    +32");
        countrylist.add("Belize    +501");
        countrylist.add("Benin    +229");
        countrylist.add("Bermuda    +1-441");
        countrylist.add("Bhutan    +975");
        countrylist.add("Bolivia    +591");
        countrylist.add("Bosnia & Herzegovina   +387");
        countrylist.add("Botswana    +267");
        countrylist.add("Brazil    +55");
        countrylist.add("British Virgin Islands  +1-284");
        countrylist.add("Brunei Darussalam   +673");
        countrylist.add("Bulgaria    +359");
        // This entry uses five spaces as the gap.
        countrylist.add("Burkina Faso     +226");
        countrylist.add("Burundi    +257");
        countrylist.add("Cambodia    +855");
        countrylist.add("Cameroon    +237");
        countrylist.add("Canada    +1");
        countrylist.add("Cape Verde Islands    +238");
        countrylist.add("Cayman Islands    +1-345");
        countrylist.add("Central African Republic    +236");
        countrylist.add("Chad    +235");
        countrylist.add("Chatham Island (New Zealand)   +64");
        countrylist.add("Chile    +56");
        countrylist.add("China (PRC)    +86");
        countrylist.add("Cocos-Keeling Islands    +61");
        countrylist.add("Colombia    +57");
        countrylist.add("Comoros    +269");
        countrylist.add("Congo    +242");
        // The name itself contains two spaces before the parenthesis, and the gap to "+243" is
        // also two spaces. Splitting on runs of spaces would break the name apart, but cutting at
        // the last '+' gives "+243" and, after trimming, the full name.
        countrylist.add("Congo, Dem. Rep. of  (former Zaire)  +243");
        countrylist.add("Cook Islands    +682");
        countrylist.add("Costa Rica    +506");
        countrylist.add("Côte d'Ivoire (Ivory Coast)   +225");
        countrylist.add("Croatia    +385");
        countrylist.add("Cuba    +53");
        countrylist.add("Cuba (Guantanamo Bay)    +5399");
        countrylist.add("Curaçao    +599");
        countrylist.add("Cyprus    +357");
        countrylist.add("Czech Republic    +420");
        countrylist.add("Denmark    +45");
        countrylist.add("Diego Garcia    +246");
        countrylist.add("Djibouti    +253");
        countrylist.add("Dominica    +1-767");
        countrylist.add("Dominican Republic    +1-809");
        countrylist.add("East Timor    +670");
        countrylist.add("Easter Island    +56");
        countrylist.add("Ecuador    +593");
        countrylist.add("Egypt    +20");
        countrylist.add("El Salvador    +503");
        countrylist.add("Equatorial Guinea    +240");
        countrylist.add("Eritrea    +291");
        countrylist.add("Estonia    +372");
        countrylist.add("Ethiopia    +251");
        countrylist.add("Falkland Islands (Malvinas)   +500");
        countrylist.add("Faroe Islands    +298");
        countrylist.add("Fiji Islands    +679");
        countrylist.add("Finland    +358");
        countrylist.add("France    +33");
        countrylist.add("French Antilles    +596");
        countrylist.add("French Guiana    +594");
        countrylist.add("French Polynesia    +689");
        countrylist.add("Gabonese Republic     +241");
        countrylist.add("Gambia     +220");
        countrylist.add("Georgia     +995");
        countrylist.add("Germany    +49");
        countrylist.add("Ghana     +233");
        countrylist.add("Gibraltar    +350");
        countrylist.add("Greece    +30");
        countrylist.add("Greenland    +299");
        countrylist.add("Grenada    +1-473");
        countrylist.add("Guadeloupe    +590");
        countrylist.add("Guam    +1-671");
        countrylist.add("Guantanamo Bay    +5399");
        countrylist.add("Guatemala    +502");
        countrylist.add("Guinea-Bissau    +245");
        countrylist.add("Guinea    +224");
        countrylist.add("Guyana    +592");
        countrylist.add("Haiti    +509");
        countrylist.add("Honduras    +504");
        countrylist.add("Hong Kong    +852");
        countrylist.add("Hungary    +36");
        countrylist.add("Iceland    +354");
        countrylist.add("India    +91");
        countrylist.add("Indonesia    +62");
        // Only one space separates the name from "+871", and the name contains spaces and a
        // hyphen. Searching from the end for '+' still finds the prefix.
        countrylist.add("Inmarsat (Atlantic Ocean - East) +871");
        countrylist.add("Inmarsat (Atlantic Ocean - West) +874");
        countrylist.add("Inmarsat (Indian Ocean)  +873");
        countrylist.add("Inmarsat (Pacific Ocean)  +872");
        countrylist.add("Iran    +98");
        countrylist.add("Iraq    +964");
        countrylist.add("Israel    +972");
        countrylist.add("Italy    +39");
        countrylist.add("Jamaica    +1-876");
        countrylist.add("Japan    +81");
        countrylist.add("Jordan    +962");
        countrylist.add("Kazakhstan    +7");
        countrylist.add("Kenya    +254");
        countrylist.add("Kiribati    +686");
        countrylist.add("Korea (North)    +850");
        countrylist.add("Korea (South)    +82");
        countrylist.add("Kuwait    +965");
        countrylist.add("Kyrgyz Republic    +996");
        countrylist.add("Laos    +856");
        countrylist.add("Latvia    +371");
        countrylist.add("Lebanon    +961");
        countrylist.add("Lesotho    +266");
        countrylist.add("Liberia    +231");
        countrylist.add("Libya    +218");
        countrylist.add("Liechtenstein    +423");
        countrylist.add("Lithuania    +370");
        countrylist.add("Luxembourg    +352");
        countrylist.add("Macao     +853");
        countrylist.add("Macedonia (Former Yugoslav Rep of.)   +389");
        countrylist.add("Madagascar    +261");
        countrylist.add("Malawi    +265");
        countrylist.add("Malaysia    +60");
        countrylist.add("Maldives    +960");
        countrylist.add("Mali Republic    +223");
        countrylist.add("Malta    +356");
        countrylist.add("Marshall Islands    +692");
        countrylist.add("Martinique    +596");
        countrylist.add("Mauritania    +222");
        countrylist.add("Mauritius    +230");
        countrylist.add("Mayotte Island    +269");
        countrylist.add("Mexico    +52");
        countrylist.add("Micronesia, (Federal States of)    +691");
        countrylist.add("Midway Island    +1-808");
        countrylist.add("Moldova    +373");
        countrylist.add("Monaco    +377");
        countrylist.add("Mongolia    +976");
        countrylist.add("Montenegro    +382");
        countrylist.add("Montserrat    +1-664");
        countrylist.add("Morocco    +212");
        countrylist.add("Mozambique    +258");
        countrylist.add("Myanmar    +95");
        countrylist.add("Namibia    +264");
        countrylist.add("Nauru    +674");
        countrylist.add("Nepal     +977");
        // This entry uses a three-space gap.
        countrylist.add("Netherlands   +31");
        countrylist.add("Netherlands Antilles    +599");
        countrylist.add("Nevis    +1-869");
        countrylist.add("New Caledonia    +687");
        countrylist.add("New Zealand    +64");
        countrylist.add("Nicaragua    +505");
        countrylist.add("Niger    +227");
        countrylist.add("Nigeria    +234");
        countrylist.add("Niue    +683");
        countrylist.add("Norfolk Island    +672");
        countrylist.add("Norway    +47");
        countrylist.add("Oman    +968");
        countrylist.add("Pakistan    +92");
        countrylist.add("Palau    +680");
        countrylist.add("Palestinian Settlements    +970");
        countrylist.add("Panama    +507");
        countrylist.add("Papua New Guinea    +675");
        countrylist.add("Paraguay    +595");
        countrylist.add("Peru    +51");
        countrylist.add("Philippines    +63");
        countrylist.add("Poland    +48");
        countrylist.add("Portugal    +351");
        countrylist.add("Puerto Rico    +1-787");
        countrylist.add("Qatar    +974");
        countrylist.add("Réunion Island    +262");
        countrylist.add("Romania    +40");
        countrylist.add("Russia    +7");
        countrylist.add("Rwandese Republic    +250");
        countrylist.add("St. Helena    +290");
        // The list keeps the order in which entries are added, not a sorted order. "St." entries
        // come before "Samoa", and "Guinea-Bissau" comes before "Guinea". Sorting the list with
        // String.compareTo would move them.
        countrylist.add("St. Kitts/Nevis    +1-869");
        countrylist.add("St. Lucia    +1-758");
        countrylist.add("St. Pierre & Miquelon    +508");
        countrylist.add("St. Vincent & Grenadines    +1-784");
        countrylist.add("Samoa    +685");
        countrylist.add("San Marino    +378");
        countrylist.add("São Tomé and Principe    +239");
        countrylist.add("Saudi Arabia    +966");
        countrylist.add("Senegal    +221");
        countrylist.add("Serbia    +381");
        countrylist.add("Seychelles Republic    +248");
        countrylist.add("Sierra Leone    +232");
        countrylist.add("Singapore    +65");
        countrylist.add("Slovak Republic    +421");
        countrylist.add("Slovenia    +386");
        countrylist.add("Solomon Islands    +677");
        countrylist.add("Somali Democratic Republic    +252");
        countrylist.add("South Africa    +27");
        countrylist.add("Spain    +34");
        countrylist.add("Sri Lanka    +94");
        countrylist.add("Sudan    +249");
        countrylist.add("Suriname    +597");
        countrylist.add("Swaziland    +268");
        countrylist.add("Sweden    +46");
        countrylist.add("Switzerland    +41");
        countrylist.add("Syria    +963");
        countrylist.add("Taiwan    +886");
        countrylist.add("Tajikistan    +992");
        countrylist.add("Tanzania    +255");
        countrylist.add("Thailand    +66");
        countrylist.add("Timor Leste    +670");
        countrylist.add("Togolese Republic    +228");
        countrylist.add("Tokelau    +690");
        countrylist.add("Tonga Islands    +676");
        countrylist.add("Trinidad & Tobago    +1-868");
        countrylist.add("Tunisia    +216");
        countrylist.add("Turkey    +90");
        countrylist.add("Turkmenistan    +993");
        countrylist.add("Turks and Caicos Islands    +1-649");
        countrylist.add("Tuvalu    +688");
        countrylist.add("Uganda    +256");
        countrylist.add("Ukraine    +380");
        countrylist.add("United Arab Emirates    +971");
        countrylist.add("United Kingdom    +44");
        countrylist.add("United States of America    +1");
        // "US Virgin Islands" comes before "Uruguay" here. A case-sensitive sort would keep that
        // order only because 'S' sorts before 'r'.
        countrylist.add("US Virgin Islands    +1-340");
        countrylist.add("Uruguay    +598");
        countrylist.add("Uzbekistan    +998");
        countrylist.add("Vanuatu    +678");
        countrylist.add("Vatican City    +39");
        countrylist.add("Venezuela    +58");
        countrylist.add("Vietnam    +84");
        countrylist.add("Wake Island    +808");
        countrylist.add("Wallis and Futuna Islands    +681");
        countrylist.add("Yemen    +967");
        countrylist.add("Zambia    +260");
        countrylist.add("Zanzibar    +255");
        // This is the last entry, which matches the last put in getCountryCodes.
        countrylist.add("Zimbabwe    +263");

        // Returns the new list; later calls build separate lists, so changes to this one do not
        // affect them.
        return countrylist;
    }
}
