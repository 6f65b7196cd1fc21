package ElmeRa.Highlighter;

import java.util.Hashtable;

/**
 * The named character entities of HTML 4 (the ISO 8859-1, special and symbol sets), for
 * WordTokenizer to decode "&amp;name;" in a page.
 * <p>
 * WordTokenizer lower-cases the text before it looks a name up, so the keys are lower case.
 * Where HTML has two names that differ only in case, the key stands for the lower-case one:
 * "eacute" gives U+00E9 for both &amp;eacute; and &amp;Eacute;, which suits words that are
 * compared in lower case; likewise "dagger" gives U+2020 and "prime" U+2032.
 */
public class HTMLEntities
{
	/**
	 * Entity name without '&amp;' and ';', in lower case (String), to its Unicode code point
	 * (Integer). Filled once, when the class is loaded, and only read after that.
	 */
	public static final Hashtable entities = new Hashtable(256);

	static
	{
		// ISO 8859-1 characters
		put("nbsp", 160);
		put("iexcl", 161);
		put("cent", 162);
		put("pound", 163);
		put("curren", 164);
		put("yen", 165);
		put("brvbar", 166);
		put("sect", 167);
		put("uml", 168);
		put("copy", 169);
		put("ordf", 170);
		put("laquo", 171);
		put("not", 172);
		put("shy", 173);
		put("reg", 174);
		put("macr", 175);
		put("deg", 176);
		put("plusmn", 177);
		put("sup2", 178);
		put("sup3", 179);
		put("acute", 180);
		put("micro", 181);
		put("para", 182);
		put("middot", 183);
		put("cedil", 184);
		put("sup1", 185);
		put("ordm", 186);
		put("raquo", 187);
		put("frac14", 188);
		put("frac12", 189);
		put("frac34", 190);
		put("iquest", 191);
		put("times", 215);
		put("szlig", 223);
		put("agrave", 224);
		put("aacute", 225);
		put("acirc", 226);
		put("atilde", 227);
		put("auml", 228);
		put("aring", 229);
		put("aelig", 230);
		put("ccedil", 231);
		put("egrave", 232);
		put("eacute", 233);
		put("ecirc", 234);
		put("euml", 235);
		put("igrave", 236);
		put("iacute", 237);
		put("icirc", 238);
		put("iuml", 239);
		put("eth", 240);
		put("ntilde", 241);
		put("ograve", 242);
		put("oacute", 243);
		put("ocirc", 244);
		put("otilde", 245);
		put("ouml", 246);
		put("divide", 247);
		put("oslash", 248);
		put("ugrave", 249);
		put("uacute", 250);
		put("ucirc", 251);
		put("uuml", 252);
		put("yacute", 253);
		put("thorn", 254);
		put("yuml", 255);
		// special characters
		put("quot", 34);
		put("amp", 38);
		put("lt", 60);
		put("gt", 62);
		put("oelig", 339);
		put("scaron", 353);
		put("circ", 710);
		put("tilde", 732);
		put("ensp", 8194);
		put("emsp", 8195);
		put("thinsp", 8201);
		put("zwnj", 8204);
		put("zwj", 8205);
		put("lrm", 8206);
		put("rlm", 8207);
		put("ndash", 8211);
		put("mdash", 8212);
		put("lsquo", 8216);
		put("rsquo", 8217);
		put("sbquo", 8218);
		put("ldquo", 8220);
		put("rdquo", 8221);
		put("bdquo", 8222);
		put("dagger", 8224);
		put("permil", 8240);
		put("lsaquo", 8249);
		put("rsaquo", 8250);
		put("euro", 8364);
		// symbols and Greek letters
		put("fnof", 402);
		put("alpha", 945);
		put("beta", 946);
		put("gamma", 947);
		put("delta", 948);
		put("epsilon", 949);
		put("zeta", 950);
		put("eta", 951);
		put("theta", 952);
		put("iota", 953);
		put("kappa", 954);
		put("lambda", 955);
		put("mu", 956);
		put("nu", 957);
		put("xi", 958);
		put("omicron", 959);
		put("pi", 960);
		put("rho", 961);
		put("sigmaf", 962);
		put("sigma", 963);
		put("tau", 964);
		put("upsilon", 965);
		put("phi", 966);
		put("chi", 967);
		put("psi", 968);
		put("omega", 969);
		put("thetasym", 977);
		put("upsih", 978);
		put("piv", 982);
		put("bull", 8226);
		put("hellip", 8230);
		put("prime", 8242);
		put("oline", 8254);
		put("frasl", 8260);
		put("image", 8465);
		put("weierp", 8472);
		put("real", 8476);
		put("trade", 8482);
		put("alefsym", 8501);
		put("larr", 8592);
		put("uarr", 8593);
		put("rarr", 8594);
		put("darr", 8595);
		put("harr", 8596);
		put("crarr", 8629);
		put("forall", 8704);
		put("part", 8706);
		put("exist", 8707);
		put("empty", 8709);
		put("nabla", 8711);
		put("isin", 8712);
		put("notin", 8713);
		put("ni", 8715);
		put("prod", 8719);
		put("sum", 8721);
		put("minus", 8722);
		put("lowast", 8727);
		put("radic", 8730);
		put("prop", 8733);
		put("infin", 8734);
		put("ang", 8736);
		put("and", 8743);
		put("or", 8744);
		put("cap", 8745);
		put("cup", 8746);
		put("int", 8747);
		put("there4", 8756);
		put("sim", 8764);
		put("cong", 8773);
		put("asymp", 8776);
		put("ne", 8800);
		put("equiv", 8801);
		put("le", 8804);
		put("ge", 8805);
		put("sub", 8834);
		put("sup", 8835);
		put("nsub", 8836);
		put("sube", 8838);
		put("supe", 8839);
		put("oplus", 8853);
		put("otimes", 8855);
		put("perp", 8869);
		put("sdot", 8901);
		put("lceil", 8968);
		put("rceil", 8969);
		put("lfloor", 8970);
		put("rfloor", 8971);
		put("lang", 9001);
		put("rang", 9002);
		put("loz", 9674);
		put("spades", 9824);
		put("clubs", 9827);
		put("hearts", 9829);
		put("diams", 9830);
	}

	/** Only the static table is used. */
	private HTMLEntities()
	{
	}

	private static void put(String name, int codePoint)
	{
		entities.put(name, Integer.valueOf(codePoint));
	}
}
