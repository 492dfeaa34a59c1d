/*
 * Pairs abstract typeface-creation and value-writing hooks for subclasses with static helpers that
 * share no state and need no call order. The instance methods load a typeface from a font resource
 * through a temporary file and pick the closest font from a list by weight and italics. The static
 * helpers cast an object with a descriptive error, build RelativeLayout params from a stored
 * corner value, check media type strings before handing them to OkHttp, read a reader fully into a
 * string, and set a TextView's text only when it differs.
 */
package compat;

import androidx.core.content.res.FontResourcesParserCompat;

import androidx.core.graphics.TypefaceCompatUtil;

import androidx.core.provider.FontsContractCompat.FontInfo;


import kotlin.jvm.internal.Intrinsics;


import app.prefs.PrefsHelper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spanned;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.RelativeLayout;
import android.widget.TextView;



import okhttp3.MediaType;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public abstract class TypefaceCompatBase
{
	public TypefaceCompatBase()
	{
		new ConcurrentHashMap<>();
	}

	public TypefaceCompatBase( int i )
	{
	}

	public abstract Typeface createFromFontInfo( Context mContext, FontInfo[] fonts, int match );

	public abstract Typeface createFromResourcesFamily( Context context, FontResourcesParserCompat.FontFamilyFilesResourceEntry family, Resources resources, int style );

	/**
	 * Copies the resource with id file into a temporary file from TypefaceCompatUtil and loads a
	 * Typeface from that path. It returns null when no temporary file is available, when the copy
	 * reports failure or when loading throws a RuntimeException.
	 */
	public Typeface createFromResourcesFile( Context mContext, Resources res, int file, String font, int gravity )
	{
		File tempFile = TypefaceCompatUtil.getTempFile( mContext );
		Typeface typeface = null;

		if( tempFile == null )
		{
			typeface = null;
		}
		else
		{
			// The temporary copy is always removed once the typeface is loaded or loading fails
			try
			{
				if( !TypefaceCompatUtil.copyToFile( tempFile, res, file ) )
				{
					typeface = null;
				}
				else
				{
					typeface = Typeface.createFromFile( tempFile.getPath() );
				}
			}
			catch( RuntimeException arg15 )
			{
				typeface = null;
			}
			finally
			{
				tempFile.delete();
			}
		}
		return typeface;
	}

	/**
	 * Scores each font and returns the one with the lowest score. Ties keep the earlier font, and
	 * an empty array returns null.
	 */
	public FontInfo findBestFont( FontInfo[] _fonts, int _style )
	{
		int workWeight;
		boolean workItalic;
		FontInfo _closest = null;

		// Bit 1 of the style asks for bold (weight 700), otherwise regular (400); bit 2 asks for
		// italic.
		workWeight = ( ( _style & 1 ) == 0 ) ? 400 : 700;
		workItalic = ( _style & 2 ) != 0;

		int _itemScore;
		int _lowestScore = Integer.MAX_VALUE;

		for( FontInfo font : _fonts )
		{
			// The weight gap is doubled, so even a one-point gap outweighs an italic mismatch.
			// Example: style 3 wants 700 italic; an upright 600 scores 100*2+1 = 201 and an
			// upright 700 scores 1, so the 700 wins.
			_itemScore = Math.abs( font.getWeight() - workWeight ) * 2 + ( font.isItalic() == workItalic ? 0 : 1 );
			if( _closest == null || _lowestScore > _itemScore )
			{
				_closest = font;
				_lowestScore = _itemScore;
			}
		}
		return _closest;
	}

	public abstract void writeDouble( double param );

	public abstract void writeEmpty();

	public abstract void writeLong( long value );


	public abstract void writeString( String write );

	/**
	 * Returns null for a null object, otherwise the object cast to cls. A mismatch becomes an
	 * IllegalStateException naming the tag, the actual class and the expected class.
	 */
	public static Object castFragment( final Class cls, final Object obj, final String name )
	{
		if( obj == null )
		{
			return null;
		}
		try
		{
			return cls.cast( obj );
		}
		catch( ClassCastException mName )
		{
			throw new IllegalStateException( new StringBuilder( "Fragment with tag '" + name + "' is a " ).append( obj.getClass().getName() ).append( " but should be a " ).append( cls.getName() ).toString() );
		}
	}

	/**
	 * Builds wrap-content params, the two -2 values, and aligns them to a parent corner chosen by
	 * the string that PrefsHelper returns for name, with gravity also passed in. Each -1 is
	 * RelativeLayout.TRUE, which turns on the added rule.
	 */
	public static RelativeLayout.LayoutParams createPositionedParams( Context context, String name, String gravity )
	{
		Intrinsics.checkNotNullParameter( context, "mContext" );

		RelativeLayout.LayoutParams args = new RelativeLayout.LayoutParams( -2, -2 );
		// Upper corners add only a start or end rule and lower corners also add a bottom rule. Any
		// other value adds no rule at all.
		switch( PrefsHelper.getStringPref( context, name, gravity ) )
		{
			case "upper_left":
				args.addRule( RelativeLayout.ALIGN_PARENT_START, -1 );
				break;
			case "lower_right":
				args.addRule( RelativeLayout.ALIGN_PARENT_END, -1 );
				args.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, -1 );
				break;
			case "upper_right":
				args.addRule( RelativeLayout.ALIGN_PARENT_END, -1 );
				break;
			case "lower_left":
				args.addRule( RelativeLayout.ALIGN_PARENT_START, -1 );
				args.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, -1 );
				break;
		}
		return args;
	}

	public static void findParentView( InputConnection connection, EditorInfo editor, View view )
	{
		if( connection != null && editor.hintText == null )
		{
			// Walks up the view parents without acting on them
			for( ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent() )
			{
			}
		}
	}

	/**
	 * Checks that s is type/subtype followed by ;name=value parameters, lower-casing type and
	 * subtype and collecting the parameter pairs, then returns MediaType.get on the original
	 * string. A missing type/subtype or a malformed parameter throws IllegalArgumentException.
	 */
	public static MediaType parseMediaType( final String s )
	{
		Intrinsics.checkNotNullParameter( s, "<this>" );

		final Matcher matcher = Pattern.compile( "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)" ).matcher( s );
		// lookingAt anchors the match at the start but allows trailing text, which the parameter
		// loop must then consume.
		if( !matcher.lookingAt() )
		{
			throw new IllegalArgumentException( ( "No subtype found for: \"" + s + '\"' ).toString() );
		}

		String type = matcher.group( 1 );
		Intrinsics.checkNotNullExpressionValue( type, "typeSubtype.group(1)" );

		final Locale us = Locale.US;
		Intrinsics.checkNotNullExpressionValue( us, "US" );
		type = type.toLowerCase( us );
		Intrinsics.checkNotNullExpressionValue( type, "this as java.lang.String).toLowerCase(locale)" );

		String subtype = matcher.group( 2 );
		Intrinsics.checkNotNullExpressionValue( subtype, "typeSubtype.group(2)" );
		subtype = subtype.toLowerCase( us );
		Intrinsics.checkNotNullExpressionValue( subtype, "this as java.lang.String).toLowerCase(locale)" );

		final ArrayList parameterNamesAndValues = new ArrayList();
		// Matches a semicolon, optional whitespace and an optional name=value, where the value is
		// either a token or a double-quoted string; a bare semicolon matches with no name.
		final Matcher parameterMatcher = Pattern.compile( ";\\s*(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?" ).matcher( s );

		int parameterStart = matcher.end();
		// Each match must start exactly where the previous one ended, so any stray character
		// throws. Example: "text/plain; charset=utf-8" yields text, plain and the single pair
		// charset, utf-8.
		while( parameterStart < s.length() )
		{
			parameterMatcher.region( parameterStart, s.length() );
			if( !parameterMatcher.lookingAt() )
			{
				final String substring = s.substring( parameterStart );
				Intrinsics.checkNotNullExpressionValue( substring, "this as java.lang.String).substring(startIndex)" );
				throw new IllegalArgumentException( ( "Parameter is not formatted correctly: \"" + substring + "\" for: \"" + s + '\"' ).toString() );
			}

			final String name = parameterMatcher.group( 1 );
			if( name == null )
			{
				// A bare or trailing semicolon adds no pair, and moving past it keeps the loop
				// advancing.
				parameterStart = parameterMatcher.end();
			}
			else
			{
				final String token = parameterMatcher.group( 2 );
				String value;
				if( token != null )
				{
					// Strips the quotes around a quoted parameter value
					if( token.startsWith( "'" ) && token.endsWith( "'" ) && token.length() > 2 )
					{
						value = token.substring( 1, token.length() - 1 );

						Intrinsics.checkNotNullExpressionValue( value, "this as java.lang.String\u2026ing(startIndex, endIndex)" );
					}
					else
					{
						value = token;
					}
				}
				else
				{
					// Group 3 is the text between the double quotes and may be empty.
					value = parameterMatcher.group( 3 );
				}
				parameterNamesAndValues.add( name );
				parameterNamesAndValues.add( value );
				parameterStart = parameterMatcher.end();
			}
		}
		return MediaType.get( s );
	}

	/**
	 * Runs the same parse but returns null instead of throwing IllegalArgumentException. A null s
	 * still fails the not-null check.
	 */
	public static MediaType parseMediaTypeOrNull( String s )
	{
		Intrinsics.checkNotNullParameter( s, "<this>" );
		MediaType result = null;
		try
		{
			result = parseMediaType( s );
		}
		catch( IllegalArgumentException e )
		{
		}
		return result;
	}

	/**
	 * Appends 8192-char chunks until read returns -1 and returns everything read, so empty input
	 * gives an empty string. The reader is not closed here.
	 */
	public static final String readAll( BufferedReader bufferedReader )
		throws IOException
	{
		StringWriter out = new StringWriter();
		char[] c = new char[8192];

		int rc = bufferedReader.read( c );
		while( rc >= 0 )
		{
			out.write( c, 0, rc );
			rc = bufferedReader.read( c );
		}
		String result = out.toString();
		Intrinsics.checkNotNullExpressionValue( result, "toString(...)" );
		return result;
	}

	/**
	 * Calls setText only when the new text differs from the current text, so an unchanged value
	 * leaves the view alone. Spanned text is compared with equals, other text character by
	 * character.
	 */
	public static void setTextIfChanged( final TextView textView, final CharSequence text )
	{
		final CharSequence oldText = textView.getText();
		if( text != oldText )
		{
			// A null new text against an empty current text counts as unchanged.
			if( text != null || oldText.length() != 0 )
			{
				if( text instanceof Spanned )
				{
					if( text.equals( oldText ) )
					{
						return;
					}
				}
				else if( text == null == ( oldText == null ) )
				{
					if( text == null )
					{
						return;
					}
					final int length = text.length();
					// A different length skips the loop and sets the text. Example: "abc" against
					// a separate "abc" matches at all three positions and returns without calling
					// setText.
					if( length == oldText.length() )
					{
						int i;
						for( i = 0; i < length; ++i )
						{
							if( text.charAt( i ) != oldText.charAt( i ) )
							{
								break;
							}
						}
						// Same characters: nothing to update
						if( i == length )
						{
							return;
						}
					}
				}
				textView.setText( text );
			}
		}
	}

	/**
	 * Returns the simple class name, such as String for a String; a null obj throws
	 * NullPointerException.
	 */
	public static String classNameOf( Object obj )
	{
		return obj.getClass().getSimpleName();
	}

	/**
	 * Scans the entries 1 to 6 and returns the first one whose value minus one equals n, so n from
	 * 0 to 5 gives n+1 and any other n gives 1. Example: n=2 returns 3 and n=9 returns 1.
	 */
	public static int toWeightIndex( final int n )
	{
		final int[] array = { 1, 2, 3, 4, 5, 6 };
		for( int i = 0; i < 6; ++i )
		{
			final int index = array[i];
			final int ordinal = index - 1;
			if( index == 0 )
			{
				throw null;
			}
			if( ordinal == n )
			{
				return index;
			}
		}
		return 1;
	}
}
