/*
 * Holds fixed, hard-coded content as read-only lists in a Kotlin object: a featured movie, movie
 * and series lists, home sections built from those lists, and two category lists. The properties
 * are initialized once, on first access to the object, in the order they are declared. That order
 * lets homeSections read trendingMovies and trendingSeries, which are declared above it. Callers
 * all share the same list and item instances.
 */
package xp.egybest.xp.domain.models

object MockData {
    /**
     * The only item here that fills bannerUrl, overview and duration. No item in this object sets
     * videoUrl, isPremium, originalUrl or slug, so those keep their defaults.
     */
    val featuredMovie = MediaItem(
        id = "1",
        title = "Dune: Part Two",
        posterUrl = "https://image.tmdb.org/t/p/w500/8b8R8l88ILl9O53QZXHN7cb1942.jpg",
        bannerUrl = "https://image.tmdb.org/t/p/w1280/8rpDcsfLJypbO6vtec042ptef0.jpg",
        overview = "Paul Atreides unites with Chani and the Fremen while on a warpath of revenge against the conspirators who destroyed his family.",
        type = MediaType.MOVIE,
        releaseYear = "2024",
        rating = "8.8",
        duration = "2h 46m"
    )

    /**
     * These items leave type at its default, MOVIE. Their ids run from 2 to 6, after the featured
     * item's 1, so ids stay unique across the object.
     */
    val trendingMovies = listOf(
        MediaItem(
            id = "2",
            title = "Oppenheimer",
            posterUrl = "https://image.tmdb.org/t/p/w500/8Gxv8gSFCU0XGDykEGv7zR1n2ua.jpg",
            releaseYear = "2023",
            rating = "8.5"
        ),
        MediaItem(
            id = "3",
            title = "Deadpool & Wolverine",
            posterUrl = "https://image.tmdb.org/t/p/w500/8cdWjvZQUExUUTzyp4t6EDMubfO.jpg",
            releaseYear = "2024",
            rating = "8.1"
        ),
        MediaItem(
            id = "4",
            title = "Spider-Man: Across the Spider-Verse",
            posterUrl = "https://image.tmdb.org/t/p/w500/8Vt6mWEReuy4Of61Lnj5Xj704m8.jpg",
            releaseYear = "2023",
            rating = "8.4"
        ),
        MediaItem(
            id = "5",
            title = "The Batman",
            posterUrl = "https://image.tmdb.org/t/p/w500/74xTEgt7R36Fpooo50r9T25onhq.jpg",
            releaseYear = "2022",
            rating = "7.9"
        ),
        MediaItem(
            id = "6",
            title = "Avatar: The Way of Water",
            posterUrl = "https://image.tmdb.org/t/p/w500/t6HIqrBUIGZebqzOUz4Yd2XQf6U.jpg",
            releaseYear = "2022",
            rating = "7.6"
        )
    )

    /**
     * Each item must set type to SERIES explicitly, because the MediaItem default is MOVIE. Ids
     * continue from 7 to 10.
     */
    val trendingSeries = listOf(
        MediaItem(
            id = "7",
            title = "Breaking Bad",
            posterUrl = "https://image.tmdb.org/t/p/w500/ggFHVNu6YYI5L9pCfOacjizRGt.jpg",
            type = MediaType.SERIES,
            releaseYear = "2008",
            rating = "9.5"
        ),
        MediaItem(
            id = "8",
            title = "Stranger Things",
            posterUrl = "https://image.tmdb.org/t/p/w500/49WJfeN0moxb9IPfGn8x6mN5F3G.jpg",
            type = MediaType.SERIES,
            releaseYear = "2016",
            rating = "8.6"
        ),
        MediaItem(
            id = "9",
            title = "The Boys",
            posterUrl = "https://image.tmdb.org/t/p/w500/2qnM1qR36O5T72vI7Q1B7yG9I5M.jpg",
            type = MediaType.SERIES,
            releaseYear = "2019",
            rating = "8.4"
        ),
        MediaItem(
            id = "10",
            title = "House of the Dragon",
            posterUrl = "https://image.tmdb.org/t/p/w500/7QVsGjdOEdZ29h5N98jP2qR427A.jpg",
            type = MediaType.SERIES,
            releaseYear = "2022",
            rating = "8.5"
        )
    )

    /**
     * The third section reuses trendingMovies through shuffled(), which returns a new list of the
     * same five items in random order. It is computed once at initialization, so the order stays
     * fixed while the process runs but can differ between launches. Moving this property above the
     * lists it reads would read them before they are set.
     */
    val homeSections = listOf(
        HomeSection("sec1", "أحدث الأفلام", trendingMovies),
        HomeSection("sec2", "مسلسلات رائجة", trendingSeries),
        HomeSection("sec3", "أفلام الأكشن", trendingMovies.shuffled())
    )

    /**
     * 28 entries, led by "all". The ids are strings and not contiguous (7 and 26 are absent), and
     * this list is not in id order, so look entries up by id, not by position.
     */
    val movieCategories = listOf(
        Category("all", "الكل"),
        Category("1", "عربي"),
        Category("2", "إنجليزي"),
        Category("3", "هندي"),
        Category("16", "تركي"),
        Category("12", "كوري"),
        Category("10", "ياباني"),
        Category("5", "صيني"),
        Category("15", "إيطالي"),
        Category("8", "فرنسي"),
        Category("4", "إسباني"),
        Category("9", "روسي"),
        Category("11", "ألماني"),
        Category("13", "فارسي"),
        Category("14", "فيتنامي"),
        Category("6", "برتغالي"),
        Category("17", "بولندي"),
        Category("18", "أوكراني"),
        Category("19", "فنلندي"),
        Category("20", "تايلندي"),
        Category("21", "دنماركي"),
        Category("22", "سويدي"),
        Category("23", "إندونيسي"),
        Category("24", "ماليزي"),
        Category("25", "نرويجي"),
        Category("27", "هولندي"),
        Category("28", "أوردو"),
        Category("29", "مجري")
    )

    /**
     * Same id-to-label pairs as movieCategories, but in ascending numeric id after "all". It is a
     * separate literal, so an edit to one list does not reach the other.
     */
    val seriesCategories = listOf(
        Category("all", "الكل"),
        Category("1", "عربي"),
        Category("2", "إنجليزي"),
        Category("3", "هندي"),
        Category("4", "إسباني"),
        Category("5", "صيني"),
        Category("6", "برتغالي"),
        Category("8", "فرنسي"),
        Category("9", "روسي"),
        Category("10", "ياباني"),
        Category("11", "ألماني"),
        Category("12", "كوري"),
        Category("13", "فارسي"),
        Category("14", "فيتنامي"),
        Category("15", "إيطالي"),
        Category("16", "تركي"),
        Category("17", "بولندي"),
        Category("18", "أوكراني"),
        Category("19", "فنلندي"),
        Category("20", "تايلندي"),
        Category("21", "دنماركي"),
        Category("22", "سويدي"),
        Category("23", "إندونيسي"),
        Category("24", "ماليزي"),
        Category("25", "نرويجي"),
        Category("27", "هولندي"),
        Category("28", "أوردو"),
        Category("29", "مجري")
    )
}
