/*
 * Builds a fixed, in-memory catalog of connector scripts and table descriptions once, when the
 * class loads. A static initializer fills two shared maps, both keyed by the upper-cased connector
 * name. The first maps upper-cased script file names to XML script text. In it, .RSD names
 * describe tables or views: their columns, and the select, insert, update or delete operation that
 * each GET, POST, MERGE or DELETE sub-script calls. .RSB names describe procedures with their
 * inputs and outputs. The second map holds a list of kind-plus-attribute rows for the tables and
 * views. Callers obtain an instance through forConnection or getDefault, which points it at one
 * connector's shared map and list, and then look scripts up by name in any letter case.
 */
package WelroMex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Each instance is a thin view over one connector's entries. It holds references to the shared
 * static map and list rather than copies, so all instances for the same connector see the same
 * objects. An instance for an unknown connector holds its own empty ones.
 */
public class ScriptCatalog {

	// Script sources per connector, keyed by the upper-case connector name and then by the upper-case script file name.
	private static Hashtable<String, Hashtable<String, String>> catalogs = new Hashtable<String, Hashtable<String, String>>();
	// Table and view descriptions per connector, keyed by the upper-case connector name.
	private static Hashtable<String, List<String[]>> tableInfos = new Hashtable<String, List<String[]>>();

	static {
		// Runs before any script is stored and relies on tableInfos already being non-null. That
		// holds because the two static field initializers sit above this block, and Java runs
		// static initializers in textual order. Moving those declarations below the block would
		// make this call throw a NullPointerException.
		initTableInfos();
		// The connector key is upper-cased here exactly as forConnection and hasCatalog upper-case
		// their argument. As a result, a caller passing "linkedin", "LINKEDIN" or "LinkedIn"
		// reaches this same table.
		catalogs.put("LinkedIn".toUpperCase(), new Hashtable<String, String>());
		Hashtable<String, String> catalog = null;
		// Reading the table back through the same key, instead of keeping a reference from the
		// line above, ties every following put to the exact object registered in catalogs. All
		// entries below go into this one table. Hashtable.put replaces any earlier value with the
		// same key, so a repeated name would keep only its last script.
		catalog = catalogs.get("LinkedIn".toUpperCase());
		// Comments is one of the three writable scripts. Besides GET it has POST, MERGE and DELETE
		// sub-scripts, each calling its own operation and pushing what that operation yields. Text
		// goes in the body for both INSERT and UPDATE, with a separate patch path for updates,
		// while CreatedBy is sent only on INSERT. Id, Date and Mentions are read-only. No
		// relativexPath is set here. Every key must stay upper-case, because getScript upper-cases
		// the requested name before the lookup, so a mixed-case key could never be found.
		catalog.put("COMMENTS.RSD",
				"<rsb:script><rsb:info title=\"Comments\" desc=\"Query Comments data for Posts in the Organization Pages that you administer.\"><attr name=\"Id\" xs:type=\"string\" key=\"true\" other:xPath=\"id\" desc=\"The unique identifier for the comment.\" readonly=\"true\" other:isurlparameter=\"true\" other:supportedoperators=\"=\" other:filterable=\"true\" /><attr name=\"UpdateId\" xs:type=\"string\" desc=\"The identifier for the update associated with the comment.\" other:isurlparameter=\"true\" other:supportedoperators=\"=\" other:filterable=\"true\" other:insertrequired=\"true\" other:mirror=\"true\" /><attr name=\"Text\" xs:type=\"string\" other:xPath=\"message/text\" desc=\"The content of the comment regarding the update.\" other:insertrequired=\"true\" other:ispostbodyparameter=\"INSERT,UPDATE\" other:updatexpath=\"patch/message/$set/text\" /><attr name=\"CreatedBy\" xs:type=\"string\" other:xPath=\"created/actor\" desc=\"The unique identifier for the person or company.\" other:isurlparameter=\"true\" other:insertrequired=\"true\" other:ispostbodyparameter=\"INSERT\" other:insertxpath=\"/actor\" /><attr name=\"Date\" xs:type=\"datetime\" other:xPath=\"lastModified/time\" desc=\"The date or timestamp when the comment was last modified.\" readonly=\"true\" /><attr name=\"Mentions\" xs:type=\"string\" desc=\"The Uniform Resource Names (URNs) for the organizations or individuals mentioned in the comment.\" readonly=\"true\" other:aggregate=\"/json/elements/message/attributes\" /></rsb:info><rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script><rsb:script method=\"POST\"><rsb:call op=\"linkedinadoInsert\"><rsb:push /></rsb:call></rsb:script><rsb:script method=\"MERGE\"><rsb:call op=\"linkedinadoUpdate\"><rsb:push /></rsb:call></rsb:script><rsb:script method=\"DELETE\"><rsb:call op=\"linkedinadoDelete\"><rsb:push /></rsb:call></rsb:script></rsb:script>");
		// A view with only a GET sub-script, keyed by CompanyId, which is also the only filterable
		// column and carries other:extractId. Most columns name a JSON path through other:xPath,
		// but PrimaryOrganizationType, VanityName and VersionTag carry none. relativexPath is
		// /json/, a shallower root than the /json/elements/ used by entries such as CompanyList
		// and CompanyStatusUpdates.
		catalog.put("COMPANYDETAILS.RSD", "<rsb:script><rsb:info title=\"CompanyDetails\" desc=\"Retrieve company profiles and updates.\">" +
						"<attr name=\"CompanyId\" xs:type=\"string\" readonly=\"true\" key=\"true\" other:mirror=\"true\" desc=\"The unique, internal, numeric identifier for the company in the following format urn:li:organization:{id}\" other:supportedoperators=\"=\" other:filterable=\"true\" other:extractId=\"true\" />" +
						"<attr name=\"CompanyName\" xs:type=\"string\" readonly=\"true\" desc=\"The name of the company.\" other:xPath=\"localizedName\" />" +
						"<attr name=\"UniversalName\" xs:type=\"string\" readonly=\"true\" desc=\"The unique string identifier for the company.\" other:xPath=\"name/localized/en_US\" />" +
						"<attr name=\"Description\" xs:type=\"string\" readonly=\"true\" desc=\"The company description. Limit of 500 characters.\" other:xPath=\"localizedDescription\" />" +
						"<attr name=\"Specialties\" xs:type=\"string\" readonly=\"true\" desc=\"The company specialties.\" other:xPath=\"localizedSpecialties\" />" + 
						"<attr name=\"StaffCountRange\" xs:type=\"string\" readonly=\"true\" desc=\"The company staff count range.\" other:xPath=\"staffCountRange\" />" +
						"<attr name=\"WebsiteUrl\" xs:type=\"string\" readonly=\"true\" desc=\"The URL for the company website.\" other:xPath=\"localizedWebsite\" />" +
						"<attr name=\"Logo\" xs:type=\"string\" readonly=\"true\" desc=\"The original company logo.\" other:xPath=\"logoV2/original\" />" +
						"<attr name=\"SquareLogo\" xs:type=\"string\" readonly=\"true\" desc=\"The square company logo.\" other:xPath=\"logoV2/cropped\" />" + 
						"<attr name=\"CompanyTypeName\" xs:type=\"string\" readonly=\"true\" desc=\"The name of the company type.\" other:xPath=\"organizationType\" />" + 
						"<attr name=\"Groups\" xs:type=\"string\" readonly=\"true\" desc=\"The groups of the company.\" other:xPath=\"groups\" />" +
						"<attr name=\"Industries\" xs:type=\"string\" readonly=\"true\" desc=\"The industries of the company.\" other:xPath=\"industries\" />" + 
						"<attr name=\"FoundedYear\" xs:type=\"integer\" readonly=\"true\" desc=\"The year the company was founded.\" other:xPath=\"foundedOn/year\" />" + 
						"<attr name=\"PrimaryOrganizationType\" xs:type=\"string\" readonly=\"true\" desc=\"Type of primary organization being used in the lookup. Possible values: SCHOOL,BRAND,NONE\" />" +
						"<attr name=\"VanityName\" xs:type=\"string\" readonly=\"true\" desc=\"Entity's unique name used in URLs.\" />" +
						"<attr name=\"VersionTag\" xs:type=\"string\" readonly=\"true\" desc=\"Tag indicating version.\" />" +
						"</rsb:info><rsb:set attr=\"relativexPath\" value=\"/json/\" />" + 
						"<rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script>" + 
						"</rsb:script>");

		// Sets no relativexPath and gives no column an other:xPath. The filterable columns
		// TimeGranularity, ReportTimeRangeStart and ReportTimeRangeEnd each carry an
		// other:filtername (timeGranularityType, start, end) that differs from the column name.
		// Renaming one of those columns therefore leaves its filter name untouched. CompanyId is
		// the only column with other:generateUrnFromEntityType, set to organization. The info
		// description ends with a space, which the matching tableInfos row repeats.
		catalog.put("COMPANYFOLLOWERSTATISTICS.RSD",
				"<rsb:script><rsb:info title=\"CompanyFollowerStatistics\" desc=\"Query statistics about followers for a particular company page. \">"
						+ "<attr name=\"CompanyId\" xs:type=\"string\" readonly=\"true\" other:mirror=\"true\" desc=\"Id of the Company associated with the follow statistics in the following format urn:li:organization:{id}.\" other:supportedoperators=\"=\" other:filterable=\"true\" other:generateUrnFromEntityType=\"organization\" />"
						+ "<attr name=\"Category\" xs:type=\"string\" readonly=\"true\" desc=\"The category of the followers.\" />"
						+ "<attr name=\"Type\" xs:type=\"string\" readonly=\"true\" desc=\"Type of the category.\" />"
						+ "<attr name=\"OrganicFollowerCount\" xs:type=\"integer\" readonly=\"true\" desc=\"Total number of the organinc followers.\" />"
						+ "<attr name=\"PaidFollowerCount\" xs:type=\"integer\" readonly=\"true\" desc=\"Total number of the paid followers.\" />"
						+ "<attr name=\"TimeGranularity\" xs:type=\"string\" readonly=\"true\" other:mirror=\"true\" desc=\"Granularity of the statistics. Must be either DAY or MONTH.\" other:filterable=\"true\" other:filtername=\"timeGranularityType\" />"
						+ "<attr name=\"ReportTimeRangeStart\" xs:type=\"datetime\" readonly=\"true\" other:mirror=\"true\" desc=\"Exclusive starting timestamp of when the query should begin. Queries from beginning of time when not set.\" other:filterable=\"true\" other:filtername=\"start\" />"
						+ "<attr name=\"ReportTimeRangeEnd\" xs:type=\"datetime\" readonly=\"true\" other:mirror=\"true\" desc=\"Inclusive ending timestamp of when the query should end. Queries until current time when not set.\" other:filterable=\"true\" other:filtername=\"end\" />"
						+ "<attr name=\"UsageStartTime\" xs:type=\"datetime\" readonly=\"true\" desc=\"Date start covered by the report data point. Refer to the ReportTimeRangeStart column for the start date of the range covered by the complete report.\" />"
						+ "<attr name=\"UsageEndTime\" xs:type=\"datetime\" readonly=\"true\" desc=\"Date end covered by the report data point. Refer to the ReportTimeRangeEnd column for the end date of the range covered by the complete report.\" />"
						+ "</rsb:info><rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>");

		// Rows are read from /json/elements/. Role and State are the only filterable columns, and
		// each names an other:internalname equal to its xPath. Their allowed values appear only in
		// the desc text, not in a values attribute as in CompanyStatusUpdates. Every column is
		// marked required="false". CompanyUpdateStatistics references this view's Id column.
		catalog.put("COMPANYLIST.RSD",
				"<rsb:script><rsb:info title=\"CompanyList\" desc=\"Lists all companies and the privileges that the user has within the organization.\"><attr name=\"Id\" xs:type=\"string\" readonly=\"true\" other:xPath=\"organization\" desc=\"A unique identifier for the company in the following format urn:li:organization:{id}\" required=\"false\" /><attr name=\"RoleAssignee\" xs:type=\"string\" readonly=\"true\" other:xPath=\"roleAssignee\" desc=\"Id of the assigned person.\" required=\"false\" /><attr name=\"Role\" xs:type=\"string\" readonly=\"true\" other:xPath=\"role\" desc=\"Role of the assigned person. Possible values are: ADMINISTRATOR, DIRECT_SPONSORED_CONTENT_POSTER, RECRUITING_POSTER, LEAD_CAPTURE_ADMINISTRATOR, LEAD_GEN_FORMS_MANAGER, ANALYST, CURATOR, CONTENT_ADMINISTRATOR.\" required=\"false\" other:supportedOperators=\"=\" other:internalname=\"role\" other:filterable=\"true\" /><attr name=\"State\" xs:type=\"string\" readonly=\"true\" other:xPath=\"state\" desc=\"State of the role assigned to the person. Possible values are: APPROVED, REJECTED, REQUESTED, REVOKED.\" required=\"false\" other:supportedOperators=\"=\" other:internalname=\"state\" other:filterable=\"true\" /></rsb:info><rsb:set attr=\"relativexPath\" value=\"/json/elements/\" /><rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>");

		// The widest view. Page-view counts map to paths of the form views/<page>/pageviews, and
		// click counts to clicks/<group>/<counter>. UsageStartTime and UsageEndTime name
		// timerange_start and timerange_end through other:resource, whereas the statistics scripts
		// further down map the same names through other:xpath. Besides CompanyId, only
		// TimeGranularity and the two ReportTimeRange columns are filterable, again with filter
		// names that differ from the column names. No relativexPath is set.
		catalog.put("COMPANYPAGESTATISTICS.RSD",
				"<rsb:script><rsb:info title=\"CompanyPageStatistics\" desc=\"Query statistics about page views for a particular company page. \">"
						+ "<attr name=\"CompanyId\" xs:type=\"string\" readonly=\"true\" other:mirror=\"true\" desc=\"Id of the Company associated with the page statistics in the following format urn:li:organization:{id}\" other:supportedoperators=\"=\" other:filterable=\"true\" other:generateUrnFromEntityType=\"organization\" />"
						+ "<attr name=\"Category\" xs:type=\"string\" readonly=\"true\" desc=\"The category of the statistics.\" />"
						+ "<attr name=\"Type\" xs:type=\"string\" readonly=\"true\" desc=\"Type of the category. Not applicable for the totalPageStatistics category.\" />"
						+ "<attr name=\"AllPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Complete page views count. The reported counts may be higher because they include comprehensive mobile and desktop traffic.\" other:xPath=\"views/allpageviews/pageviews\" />"
						+ "<attr name=\"AllDesktopPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Complete desktop page views count.\" other:xPath=\"views/alldesktoppageviews/pageviews\" />"
						+ "<attr name=\"AllMobilePageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Complete mobile page views count.\" other:xPath=\"views/allmobilepageviews/pageviews\" />"
						+ "<attr name=\"OverviewPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total Overview page views count. The reported counts may be higher because they include comprehensive mobile and desktop traffic.\" other:xPath=\"views/overviewpageviews/pageviews\" />"
						+ "<attr name=\"CareersPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total Careers page views count.\" other:xPath=\"views/careerspageviews/pageviews\" />"
						+ "<attr name=\"DesktopCareersPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total desktop Careers page views count.\" other:xPath=\"views/desktopcareerspageviews/pageviews\" />"
						+ "<attr name=\"DesktopJobsPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total desktop Jobs page views count.\" other:xPath=\"views/desktopjobspageviews/pageviews\" />"
						+ "<attr name=\"DesktopLifeAtPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total desktop Life Atpage views count.\" other:xPath=\"views/desktoplifeatpageviews/pageviews\" />"
						+ "<attr name=\"DesktopOverviewPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total desktop Overview page views count.\" other:xPath=\"views/desktopoverviewpageviews/pageviews\" />"
						+ "<attr name=\"JobsPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total Jobs page views count.\" other:xPath=\"views/jobspageviews/pageviews\" />"
						+ "<attr name=\"LifeAtPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total LifeAt page views count.\" other:xPath=\"views/lifeatpageviews/pageviews\" />"
						+ "<attr name=\"MobileCareersPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total mobile Careers page views count.\" other:xPath=\"views/mobilecareerspageviews/pageviews\" />"
						+ "<attr name=\"MobileJobsPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total mobile Jobs page views count.\" other:xPath=\"views/mobilejobspageviews/pageviews\" />"
						+ "<attr name=\"MobileLifeAtPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total mobile LifeAt Page views count.\" other:xPath=\"views/mobilelifeatpageviews/pageviews\" />"
						+ "<attr name=\"MobileOverviewPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total mobile Overview page views count.\" other:xPath=\"views/mobileoverviewpageviews/pageviews\" />"
						+ "<attr name=\"MobileProductsPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total mobile Products page views count.\" other:xPath=\"views/mobileproductspageviews/pageviews\" />"
						+ "<attr name=\"InsightsPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total Insights page views count.\" other:xPath=\"views/insightspageviews/pageviews\" />"
						+ "<attr name=\"MobileAboutPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total mobile About page views count.\" other:xPath=\"views/mobileaboutpageviews/pageviews\" />"
						+ "<attr name=\"ProductsPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total Products page views count.\" other:xPath=\"views/productspageviews/pageviews\" />"
						+ "<attr name=\"DesktopProductsPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total desktop Products page views count.\" other:xPath=\"views/desktopproductspageviews/pageviews\" />"
						+ "<attr name=\"PeoplePageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total People page views count.\" other:xPath=\"views/peoplepageviews/pageviews\" />"
						+ "<attr name=\"DesktopPeoplePageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total desktop People page views count.\" other:xPath=\"views/desktoppeoplepageviews/pageviews\" />"
						+ "<attr name=\"AboutPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total About page views count.\" other:xPath=\"views/aboutpageviews/pageviews\" />"
						+ "<attr name=\"DesktopAboutPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total desktop About page views count.\" other:xPath=\"views/desktopaboutpageviews/pageviews\" />"
						+ "<attr name=\"MobilePeoplePageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total mobile People page views count.\" other:xPath=\"views/mobilepeoplepageviews/pageviews\" />"
						+ "<attr name=\"DesktopInsightsPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total desktop Insights page views count.\" other:xPath=\"views/desktopinsightspageviews/pageviews\" />"
						+ "<attr name=\"MobileInsightsPageViews\" xs:type=\"integer\" readonly=\"true\" desc=\"Total mobile Insights page views count.\" other:xPath=\"views/mobileinsightspageviews/pageviews\" />"
						+ "<attr name=\"MobileCareersPagePromoLinksClicks\" xs:type=\"integer\" readonly=\"true\" desc=\"Total mobile clicks count on  Careers page promo links. Applicable only for the totalPageStatistics category.\" other:xPath=\"clicks/mobilecareerspageclicks/careerspagepromolinksclicks\" />"
						+ "<attr name=\"MobileCareersPageJobsClicks\" xs:type=\"integer\" readonly=\"true\" desc=\"Total mobile clicks count on Careers page Jobs. Applicable only for the totalPageStatistics category.\" other:xPath=\"clicks/mobilecareerspageclicks/careerspagejobsclicks\" />"
						+ "<attr name=\"MobileCareersPageEmployeesClicks\" xs:type=\"integer\" readonly=\"true\" desc=\"Total mobile clicks count on Careers page Employees. Applicable only for the totalPageStatistics category.\" other:xPath=\"clicks/mobilecareerspageclicks/careerspageemployeesclicks\" />"
						+ "<attr name=\"CareersPagePromoLinksClicks\" xs:type=\"integer\" readonly=\"true\" desc=\"Total clicks count on Careers page promo links. Applicable only for the totalPageStatistics category.\" other:xPath=\"clicks/careerspageclicks/careerspagepromolinksclicks\" />"
						+ "<attr name=\"CareersPageBannerPromoClicks\" xs:type=\"integer\" readonly=\"true\" desc=\"Total clicks count on Careers page banner promo. Applicable only for the totalPageStatistics category.\" other:xPath=\"clicks/careerspageclicks/careerspagebannerpromoclicks\" />"
						+ "<attr name=\"CareersPageJobsClicks\" xs:type=\"integer\" readonly=\"true\" desc=\"Total clicks count on Careers page jobs. Applicable only for the totalPageStatistics category.\" other:xPath=\"clicks/careerspageclicks/careerspagejobsclicks\" />"
						+ "<attr name=\"CareersPageEmployeesClicks\" xs:type=\"integer\" readonly=\"true\" desc=\"Total clicks count on Careers page employees. Applicable only for the totalPageStatistics category.\" other:xPath=\"clicks/careerspageclicks/careerspageemployeesclicks\" />"
						+ "<attr name=\"TimeGranularity\" xs:type=\"string\" readonly=\"true\" other:mirror=\"true\" desc=\"Granularity of the statistics. Must be either DAY or MONTH.\" other:filterable=\"true\" other:filtername=\"timeGranularityType\" />"
						+ "<attr name=\"UsageStartTime\" xs:type=\"datetime\" readonly=\"true\" desc=\"Date start covered by the report data point. Refer to the ReportTimeRangeStart column for the start date of the range covered by the complete report.\" other:resource=\"timerange_start\" />"
						+ "<attr name=\"UsageEndTime\" xs:type=\"datetime\" readonly=\"true\" desc=\"Date end covered by the report data point. Refer to the ReportTimeRangeEnd column for the end date of the range covered by the complete report.\" other:resource=\"timerange_end\" />"
						+ "<attr name=\"ReportTimeRangeStart\" xs:type=\"datetime\" readonly=\"true\" other:mirror=\"true\" desc=\"Exclusive starting timestamp of when the query should begin. Queries from beginning of time when not set.\" other:filterable=\"true\" other:filtername=\"start\" />"
						+ "<attr name=\"ReportTimeRangeEnd\" xs:type=\"datetime\" readonly=\"true\" other:mirror=\"true\" desc=\"Inclusive ending timestamp of when the query should end. Queries until current time when not set.\" other:filterable=\"true\" other:filtername=\"end\" />"
						+ "</rsb:info><rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>");

		// Unlike the entries above, this one declares its namespace prefixes on the root element
		// and uses description instead of desc in the info element. The matching tableInfos row
		// repeats the description key, so the two must change together. It has GET, POST, MERGE
		// and DELETE sub-scripts. Comment and LifecycleState are updated through patch/$set paths.
		// CreatedBy, Visibility, IsReshareDisabled, Content and ParentPostURN are sent only on
		// INSERT. ParentPostURN and RootPostURN reference this table's own Id.
		catalog.put("COMPANYSTATUSUPDATES.RSD",
				"<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\"><rsb:info title=\"CompanyStatusUpdates\" description=\"Read and write posts in your organizations.\">"
						+ "<attr name=\"Id\" xs:type=\"string\" readonly=\"true\" key=\"true\" other:xPath=\"id\" description=\"Unique identifier for the post.\" />"
						+ "<attr name=\"Comment\" xs:type=\"string\" readonly=\"false\" other:xPath=\"commentary\" description=\"Text comment associated with the post.\" other:isPostBodyParameter=\"INSERT,UPDATE\" other:insertRequired=\"true\" other:updateXPath=\"patch/$set/commentary\" />"
						+ "<attr name=\"CompanyId\" xs:type=\"string\" readonly=\"true\" description=\"Identifier of the company to which the post belongs.\" other:mirror=\"true\" other:supportedOperators=\"=\" other:generateUrnFromEntityType=\"organization\" other:filterable=\"true\" />"
						+ "<attr name=\"Date\" xs:type=\"datetime\" readonly=\"true\" other:xPath=\"createdAt\" description=\"Timestamp when the post was created.\" />"
						+ "<attr name=\"CreatedBy\" xs:type=\"string\" readonly=\"false\" other:xPath=\"author\" description=\"Identifier of the user who created the post.\" other:isPostBodyParameter=\"INSERT\" other:insertRequired=\"true\" />"
						+ "<attr name=\"FirstPublishedAt\" xs:type=\"datetime\" readonly=\"true\" other:xPath=\"publishedAt\" description=\"Timestamp when the post was published.\" />"
						+ "<attr name=\"LastModified\" xs:type=\"datetime\" readonly=\"true\" other:xPath=\"lastModifiedAt\" description=\"Timestamp when the post most last modified.\" />"
						+ "<attr name=\"Visibility\" xs:type=\"string\" readonly=\"false\" other:xPath=\"visibility\" description=\"Specifies who can view the post.\" other:isPostBodyParameter=\"INSERT\" other:insertRequired=\"true\" values=\"CONNECTIONS,PUBLIC,LOGGED_IN\" />"
						+ "<attr name=\"LifecycleState\" xs:type=\"string\" readonly=\"false\" other:xPath=\"lifecycleState\" description=\"Current lifecycle state of the post.\" other:isPostBodyParameter=\"INSERT,UPDATE\" other:insertRequired=\"true\" values=\"DRAFT,PUBLISHED,PUBLISH_REQUESTED,PUBLISH_FAILED\" other:updateXPath=\"patch/$set/lifecycleState\" />"
						+ "<attr name=\"Content\" xs:type=\"string\" readonly=\"false\" description=\"Main content of the post.\" other:isPostBodyParameter=\"INSERT\" other:insertXPath=\"content\" other:aggregate=\"/json/elements/content\" />"
						+ "<attr name=\"ContentCTALabel\" xs:type=\"string\" readonly=\"true\" other:xPath=\"contentCallToActionLabel\" description=\"The call-to-action label used in the post's content.\" values=\"APPLY,DOWNLOAD,VIEW_QUOTE,LEARN_MORE,SIGN_UP,SUBSCRIBE,REGISTER,JOIN,ATTEND,REQUEST_DEMO,SEE_MORE,BUY_NOW,SHOP_NOW\" />"
						+ "<attr name=\"IsReshareDisabled\" xs:type=\"boolean\" readonly=\"false\" other:xPath=\"isReshareDisabledByAuthor\" description=\"Indicates if the author has disabled re-sharing for the post.\" other:isPostBodyParameter=\"INSERT\" />"
						+ "<attr name=\"ParentPostURN\" xs:type=\"string\" readonly=\"false\" other:xPath=\"reshareContext/parent\" description=\"URN of the parent post if the post is a re-share.\" other:isPostBodyParameter=\"INSERT\" references=\"CompanyStatusUpdates.Id\" />"
						+ "<attr name=\"RootPostURN\" xs:type=\"string\" readonly=\"true\" other:xPath=\"reshareContext/root\" description=\"URN of the root post in the re-share chain if the post is a re-share.\" references=\"CompanyStatusUpdates.Id\" />"						
						+ "</rsb:info>"
						+ "<rsb:set attr=\"relativexPath\" value=\"/json/elements/\" />"
						+ "<rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script><rsb:script method=\"POST\"><rsb:call op=\"linkedinadoInsert\"><rsb:push /></rsb:call></rsb:script><rsb:script method=\"MERGE\"><rsb:call op=\"linkedinadoUpdate\"><rsb:push /></rsb:call></rsb:script><rsb:script method=\"DELETE\"><rsb:call op=\"linkedinadoDelete\"><rsb:push /></rsb:call></rsb:script>"
						+ "</rsb:script>");

		// Its xPaths are flattened underscore names such as totalShareStatistics_clickCount, while
		// its filter names are dotted paths such as timeIntervals.timeRange.start. UGCPostId and
		// ShareId carry other:encodevalue and filter under the plural names ugcPosts and shares.
		// CompanyId references CompanyList.Id and generates an organization URN. Engagement is the
		// only double column here. Rows are read from /json/elements/.
		catalog.put("COMPANYUPDATESTATISTICS.RSD",
				"<rsb:script><rsb:info title=\"CompanyUpdateStatistics\" desc=\"Query update statistics about a company. If the TimeRange filters are not specified, the default result set is for the last 12 months.\">"
						+ "<attr name=\"Clicks\" xs:type=\"integer\" readonly=\"true\" other:xPath=\"totalShareStatistics_clickCount\" desc=\"Total clicks count.\" />"
						+ "<attr name=\"Comments\" xs:type=\"integer\" readonly=\"true\" other:xPath=\"totalShareStatistics_commentCount\" desc=\"Total comments count.\" />"
						+ "<attr name=\"CommentMentions\" xs:type=\"integer\" readonly=\"true\" other:xPath=\"totalShareStatistics_commentMentionsCount\" desc=\"Total comment mentions count.\" />"
						+ "<attr name=\"Engagement\" xs:type=\"double\" readonly=\"true\" other:xPath=\"totalShareStatistics_engagement\" desc=\"Total engagement count.\" />"
						+ "<attr name=\"Impressions\" xs:type=\"integer\" readonly=\"true\" other:xPath=\"totalShareStatistics_impressionCount\" desc=\"Total impressions count.\" />"
						+ "<attr name=\"Likes\" xs:type=\"integer\" readonly=\"true\" other:xPath=\"totalShareStatistics_likeCount\" desc=\"Total likes count.\" />"
						+ "<attr name=\"Shares\" xs:type=\"integer\" readonly=\"true\" other:xPath=\"totalShareStatistics_shareCount\" desc=\"Total shares count.\" />"
						+ "<attr name=\"ShareMentions\" xs:type=\"integer\" readonly=\"true\" other:xPath=\"totalShareStatistics_shareMentionsCount\" desc=\"Total share mentions count.\" />"
						+ "<attr name=\"UniqueImpressions\" xs:type=\"integer\" readonly=\"true\" other:xPath=\"totalShareStatistics_uniqueImpressionsCount\" desc=\"Total share mentions count.\" />"
						+ "<attr name=\"TimeRangeStart\" xs:type=\"datetime\" readonly=\"true\" desc=\"Exclusive starting datetime of when the query should begin. When not set, queries from the beginning of time.\" other:filterable=\"true\" other:filtername=\"timeIntervals.timeRange.start\" other:mirror=\"true\" />"
						+ "<attr name=\"TimeRangeEnd\" xs:type=\"datetime\" readonly=\"true\" desc=\"Inclusive ending datetime of when the query should end. When not set, queries until the current time.\" other:filterable=\"true\" other:filtername=\"timeIntervals.timeRange.end\" other:mirror=\"true\" />"
						+ "<attr name=\"TimeGranularity\" xs:type=\"string\" readonly=\"true\" desc=\"Granularity of the statistics. Must be either DAY or MONTH. Requires TimeRangeStart and TimeRangeEnd.\" other:filterable=\"true\" other:filtername=\"timeIntervals.timeGranularityType\" other:mirror=\"true\" />"
						+ "<attr name=\"UGCPostId\" xs:type=\"string\" readonly=\"true\" other:xPath=\"ugcPost\" desc=\"The ID of the UGC post.\" other:filterable=\"true\" other:filtername=\"ugcPosts\" other:encodevalue=\"true\" />"
						+ "<attr name=\"ShareId\" xs:type=\"string\" readonly=\"true\" other:xPath=\"share\" desc=\"The ID of the share.\" other:filterable=\"true\" other:filtername=\"shares\" other:encodevalue=\"true\" />"
						+ "<attr name=\"CompanyId\" xs:type=\"string\" readonly=\"true\" desc=\"Id of the Company associated with the update statistics.\" other:filterable=\"true\" other:mirror=\"true\" other:supportedoperators=\"=\" other:generateUrnFromEntityType=\"organization\" references=\"CompanyList.Id\" />"
						+ "<attr name=\"IntervalStartTime\" xs:type=\"datetime\" readonly=\"true\" desc=\"Date start covered by the report data point. For start date of the range covered by the complete report, see the TimeRangeStart column.\" other:xpath=\"timerange_start\" />"
						+ "<attr name=\"IntervalEndTime\" xs:type=\"datetime\" readonly=\"true\" desc=\"Date end covered by the report data point. For the end date of the range covered by the complete report, see the TimeRangeEnd column.\" other:xpath=\"timerange_end\" />"
						+ "</rsb:info><rsb:set attr=\"relativexPath\" value=\"/json/elements/\" /><rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>");

		catalog.put("DOCUMENTS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs="
						+ "\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">"
						+ "<rsb:info title=\"Documents\" description=\"Read the metadata of the document assets created in the organizations you administer.\">"
						+ "<attr name=\"URN\" xs:type=\"string\" readonly=\"true\" key=\"true\" other:xPath=\"id\" description=\"The URN of the document.\" other:filterable=\"true\" other:supportedoperators=\"=\" other:filterValueFormat=\"{0}\" />"
						+ "<attr name=\"OwnerURN\" xs:type=\"string\" readonly=\"true\" other:xPath=\"owner\" description=\"The URN of the entity who owns the document.\" />"
						+ "<attr name=\"DownloadURL\" xs:type=\"string\" readonly=\"true\" other:xPath=\"downloadUrl\" description=\"The URL for downloading the document.\" />"
						+ "<attr name=\"DownloadURLExpiresAt\" xs:type=\"datetime\" readonly=\"true\" other:xPath=\"downloadUrlExpiresAt\" description=\"The time when the URL for downloading the document expires.\" />"
						+ "<attr name=\"Status\" xs:type=\"string\" readonly=\"true\" other:xPath=\"status\" description=\"The status of the document.\" values=\"PROCESSING,PROCESSING_FAILED,AVAILABLE,WAITING_UPLOAD\" />"
						+ "</rsb:info><rsb:set attr=\"relativexPath\" value=\"/json/results/*/\" /><rsb:set attr=\"useProtocol\" value=\"true\" /><rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>");

		// The info element itself carries other:generateURNFromEntityType set to event, and the
		// Events row in tableInfos repeats that pair. VanityName is the only column not marked
		// read-only, and it is written only through the MERGE sub-script. Events therefore has GET
		// and MERGE but no POST or DELETE; new events come from the CreateEvent procedure. Type is
		// filled through an other:aggregate path. relativexPath is /json/elements without a
		// trailing slash. PostURN references CompanyStatusUpdates.Id.
		catalog.put("EVENTS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs="
						+ "\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">"
						+ "<rsb:info title=\"Events\" description=\"Read and update events in your organizations.\" other:generateURNFromEntityType=\"event\">"
						+ "<attr name=\"Id\" xs:type=\"string\" key=\"true\" other:xPath=\"id\" description=\"Unique identifier for the event.\" readonly=\"true\" />"
						+ "<attr name=\"URN\" xs:type=\"string\" description=\"URN of the event.\" readonly=\"true\" />"
						+ "<attr name=\"OrganizerURN\" xs:type=\"string\" description=\"URN of the event organizer.\" readonly=\"true\" other:mirror=\"true\" other:supportedOperators=\"=\" other:filterable=\"true\" />"
						+ "<attr name=\"Name\" xs:type=\"string\" other:xPath=\"name/localized/en_US\" description=\"Name of the event.\" readonly=\"true\" />"
						+ "<attr name=\"Description\" xs:type=\"string\" other:xPath=\"description/localized/en_US/rawText\" description=\"Detailed description of the event.\" readonly=\"true\" />"
						+ "<attr name=\"Type\" xs:type=\"string\" description=\"Type or category of the event. Data is returned in JSON format.\" readonly=\"true\" other:aggregate=\"/json/elements/type\" />"
						+ "<attr name=\"VanityName\" xs:type=\"string\" other:xPath=\"vanityName\" description=\"Custom or user-friendly name for the event.\" readonly=\"false\" other:updateXPath=\"patch/$set/vanityName\" other:isPostBodyParameter=\"UPDATE\" />"
						+ "<attr name=\"StartsAt\" xs:type=\"datetime\" other:xPath=\"startsAt\" description=\"Timestamp when the event starts.\" readonly=\"true\" />"
						+ "<attr name=\"BackgroundImageURN\" xs:type=\"string\" other:xPath=\"backgroundImage\" description=\"URN of the event's background image.\" readonly=\"true\" />"
						+ "<attr name=\"LeadFormURN\" xs:type=\"string\" other:xPath=\"leadGenForm\" description=\"URN of the lead generation form associated with the event.\" readonly=\"true\" />"
						+ "<attr name=\"DiscoveryMode\" xs:type=\"string\" other:xPath=\"discoveryMode\" description=\"How the event is discovered or promoted.\" readonly=\"true\" />"
						+ "<attr name=\"PostURN\" xs:type=\"string\" other:xPath=\"ugcPost\" description=\"URN of the post associated with the event.\" readonly=\"true\" references=\"CompanyStatusUpdates.Id\" />"
						+ "<attr name=\"CreatedBy\" xs:type=\"string\" other:xPath=\"created/actor\" description=\"URN of the actor who created the event.\" readonly=\"true\" />"
						+ "<attr name=\"CreatedAt\" xs:type=\"datetime\" other:xPath=\"created/time\" description=\"Timestamp when the event was created.\" readonly=\"true\" />"
						+ "<attr name=\"LastUpdatedBy\" xs:type=\"string\" other:xPath=\"lastModified/actor\" description=\"URN of the actor who last updated the event.\" readonly=\"true\" />"
						+ "<attr name=\"LastUpdatedAt\" xs:type=\"datetime\" other:xPath=\"lastModified/time\" description=\"Timestamp when the event was last updated.\" readonly=\"true\" />"
						+ "</rsb:info>"
						+ "<rsb:set attr=\"relativexPath\" value=\"/json/elements\" />"
						+ "<rsb:set attr=\"useProtocol\" value=\"true\" />"
						+ "<rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script>"
						+ "<rsb:script method=\"MERGE\"><rsb:call op=\"linkedinadoUpdate\"><rsb:push /></rsb:call></rsb:script>"
						+ "</rsb:script>");

		// Besides its attr columns, this entry declares two input elements, LocaleLanguage and
		// LocaleCountry, with defaults en and US; both are filterable with '='. Per its desc, Id
		// takes a single value or a comma-separated list, and it uses other:extractId with the
		// plain {0} format. Here the mapping attribute is spelled other:xpath in lower case, as in
		// the video statistics scripts, where most entries use other:xPath.
		catalog.put("GEOLOCATION.RSD",
				"<rsb:script><rsb:info title=\"GeoLocation\" desc=\"Provides the display name for a given geo Id, or a set of geo Ids.\">"
						+ "<attr name=\"Id\" xs:type=\"string\" key=\"true\" desc=\"Unique identifier for the entity. Can be a single Id or a comma-separated list of Ids.\" other:xpath=\"id\" other:supportedoperators=\"=\" other:filterable=\"true\" other:filterValueFormat=\"{0}\" other:extractId=\"true\" />"
						+ "<attr name=\"Country\" xs:type=\"string\" desc=\"An uppercase two-letter country code as defined by ISO-3166.\" other:xpath=\"defaultLocalizedName/locale/country\" />"
						+ "<attr name=\"Language\" xs:type=\"string\" desc=\"A lowercase two-letter language code as defined by ISO-639.\" other:xpath=\"defaultLocalizedName/locale/language\" />"
						+ "<attr name=\"Value\" xs:type=\"string\" desc=\"The value of the display text.\" other:xpath=\"defaultLocalizedName/value\" />"
						+ "<input name=\"LocaleLanguage\" xs:type=\"string\" desc=\"The locale language the country data is requested in. A lowercase two-letter language code as defined by ISO-639.\" other:supportedoperators=\"=\" other:filterable=\"true\" default=\"en\" />"
						+ "<input name=\"LocaleCountry\" xs:type=\"string\" desc=\"The locale country the country data is requested in. An uppercase two-letter country code as defined by ISO-3166.\" other:supportedoperators=\"=\" other:filterable=\"true\" default=\"US\" />"
						+ "</rsb:info><rsb:set attr=\"relativexPath\" value=\"/json/results/*/\" /><rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>");

		// Same layout as Documents. Only the title, the descriptions and the asset word differ.
		catalog.put("IMAGES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs="
						+ "\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">"
						+ "<rsb:info title=\"Images\" description=\"Read the metadata of the image assets created in the organizations you administer.\">"
						+ "<attr name=\"URN\" xs:type=\"string\" readonly=\"true\" key=\"true\" other:xPath=\"id\" description=\"The URN of the image.\" other:filterable=\"true\" other:supportedoperators=\"=\" other:filterValueFormat=\"{0}\" />"
						+ "<attr name=\"OwnerURN\" xs:type=\"string\" readonly=\"true\" other:xPath=\"owner\" description=\"The URN of the entity who owns the image.\" />"
						+ "<attr name=\"DownloadURL\" xs:type=\"string\" readonly=\"true\" other:xPath=\"downloadUrl\" description=\"The URL for downloading the image.\" />"
						+ "<attr name=\"DownloadURLExpiresAt\" xs:type=\"datetime\" readonly=\"true\" other:xPath=\"downloadUrlExpiresAt\" description=\"The time when the URL for downloading the image expires.\" />"
						+ "<attr name=\"Status\" xs:type=\"string\" readonly=\"true\" other:xPath=\"status\" description=\"The status of the image.\" values=\"PROCESSING,PROCESSING_FAILED,AVAILABLE,WAITING_UPLOAD\" />"
						+ "</rsb:info><rsb:set attr=\"relativexPath\" value=\"/json/results/*/\" /><rsb:set attr=\"useProtocol\" value=\"true\" /><rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>");

		// Id is an integer here, not a string. ParentId references Industries.Id, so the view
		// refers to itself for parent industries. The info element sets
		// other:generateURNFromEntityType to industry, and its tableInfos row repeats that pair.
		// URN is the one column without an xPath.
		catalog.put("INDUSTRIES.RSD",
				"<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs="
						+ "\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">"
						+ "<rsb:info title=\"Industries\" desc=\"Query the list of available industries in LinkedIn.\" other:generateURNFromEntityType=\"industry\">"
						+ "<attr name=\"Id\" xs:type=\"integer\" readonly=\"true\" key=\"true\" other:xPath=\"id\" desc=\"The identifier of the industry.\" />"
						+ "<attr name=\"Name\" xs:type=\"string\" readonly=\"true\" other:xPath=\"name/localized/en_US\" desc=\"The name of the industry.\" />"
						+ "<attr name=\"URN\" xs:type=\"string\" readonly=\"true\" desc=\"The URN of the industry.\" />"
						+ "<attr name=\"ParentId\" xs:type=\"integer\" readonly=\"true\" other:xPath=\"parentindustries\" desc=\"The identifier of the parent industry of this industry.\" references=\"Industries.Id\" />"
						+ "</rsb:info><rsb:set attr=\"relativexPath\" value=\"/json/elements/\" /><rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>");

		catalog.put("ORGANIZATIONAUTHORIZATIONACTIONS.RSD",
				"<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">"
						+ "<rsb:info title=\"OrganizationAuthorizationActions\" description=\"Read data on the authorization action assignments for the organizations in which you are a member.\">"
						+ "<attr name=\"OrganizationURN\" xs:type=\"string\" readonly=\"true\" key=\"true\" description=\"Unique identifier of the organization.\" other:filterable=\"true\" other:supportedOperators=\"=\" other:mirror=\"true\" />"
						+ "<attr name=\"MemberURN\" xs:type=\"string\" readonly=\"true\" key=\"true\" description=\"Unique profile identifier of the member assigned the authorization action.\" other:filterable=\"true\" other:supportedOperators=\"=\" other:mirror=\"true\" />"
						+ "<attr name=\"AuthorizationAction\" xs:type=\"string\" readonly=\"true\" key=\"true\" description=\"Authorization action assigned to the member for organization management.\" other:filterable=\"true\" other:supportedOperators=\"=,IN\" other:aggregate=\"/json/results/*/action\" />"
						+ "<attr name=\"Status\" xs:type=\"string\" readonly=\"true\" description=\"Status of the authorization action assignment.\" other:aggregate=\"/json/results/*/status\" />"
						+"</rsb:info><rsb:set attr=\"relativexPath\" value=\"/json/results/*\" /><rsb:set attr=\"useProtocol\" value=\"true\" /><rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>");

		// A one-column view. Its description says the organization comes from the CompanyId
		// connection string property, and it declares no filterable column. It reads from /json/,
		// like CompanyDetails.
		catalog.put("ORGANIZATIONFOLLOWERCOUNT.RSD",
				"<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"OrganizationFollowerCount\" description=\"The Organization Follower Count View provides the ability to retrieve the number of first-degree connections (followers) for the organization defined in the CompanyId connection string property.\">"
						+ "<attr name=\"FirstDegreeSize\" desc=\"The number of first-degree connections (followers) for the organization.\" readonly=\"true\" xs:type=\"integer\" other:xPath=\"firstDegreeSize\" />"
						+ "</rsb:info><rsb:set attr=\"relativexPath\" value=\"/json/\" /><rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>");

		// OrganizationId and OrganizationVanityName are the two '=' filters, and OrganizationId
		// references Organizations.Id. Row columns map to flattened locations_ names, with
		// GeoLocationURN as the key. No relativexPath is set.
		catalog.put("ORGANIZATIONLOCATIONS.RSD",
				"<rsb:script><rsb:info title=\"OrganizationLocations\" desc=\"Retrieve location information for any LinkedIn organization, regardless of whether you manage that organization.\">"
						+ "<attr name=\"OrganizationId\" readonly=\"true\" xs:type=\"string\" desc=\"The identifier of the organization.\" other:supportedoperators=\"=\" other:filterable=\"true\" other:filterValueFormat=\"{0}\" references=\"Organizations.Id\" />"
						+ "<attr name=\"OrganizationVanityName\" readonly=\"true\" xs:type=\"string\" desc=\"The vanity name of the organization.\" other:supportedoperators=\"=\" other:filterable=\"true\" />"
						+ "<attr name=\"GeoLocationURN\" readonly=\"true\" xs:type=\"string\" desc=\"The geolocation URN of the organization's location.\" other:xPath=\"locations_geolocation\" key=\"true\" />"
						+ "<attr name=\"LocationType\" readonly=\"true\" xs:type=\"string\" desc=\"The type of the organization's location.\" other:xPath=\"locations_locationtype\" />"
						+ "<attr name=\"Description\" readonly=\"true\" xs:type=\"string\" desc=\"The description of the organization's location.\" other:xPath=\"locations_localizeddescription\" />"
						+ "<attr name=\"StaffCountRange\" readonly=\"true\" xs:type=\"string\" desc=\"The range of staff members of the organization's location.\" other:xPath=\"locations_staffcountrange\" />"
						+ "<attr name=\"AddressLine1\" readonly=\"true\" xs:type=\"string\" desc=\"The first line of the address of the organization's location.\" other:xPath=\"locations_address_line1\" />"
						+ "<attr name=\"AddressLine2\" readonly=\"true\" xs:type=\"string\" desc=\"The second line of the address of the organization's location.\" other:xPath=\"locations_address_line2\" />"
						+ "<attr name=\"City\" readonly=\"true\" xs:type=\"string\" desc=\"The city of the organization's location.\" other:xPath=\"locations_address_city\" />"
						+ "<attr name=\"AdministrativeUnit\" readonly=\"true\" xs:type=\"string\" desc=\"This refers to the administrative unit (e.g. state, country, province) of the organization's location.\" other:xPath=\"locations_address_geographicarea\" />"
						+ "<attr name=\"PostalCode\" readonly=\"true\" xs:type=\"string\" desc=\"The postal code of the organization's location.\" other:xPath=\"locations_address_postalcode\" />"
						+ "<attr name=\"Country\" readonly=\"true\" xs:type=\"string\" desc=\"The country of the organization's location.\" other:xPath=\"locations_address_country\" />"
						+ "</rsb:info>"
						+ "<rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>");

		// Id and VanityName are filterable with '='; Id uses the plain {0} value format together
		// with other:extractId. The school columns map under schoolAttributes/, and their
		// descriptions limit them to organizations that are schools. No relativexPath is set.
		catalog.put("ORGANIZATIONS.RSD",
				"<rsb:script><rsb:info title=\"Organizations\" desc=\"Query information about any LinkedIn organization, regardless of whether the individual is an administrator for that organization.\">"
						+ "<attr name=\"Id\" xs:type=\"string\" readonly=\"true\" key=\"true\" desc=\"The identifier of the organization.\" other:supportedoperators=\"=\" other:filterable=\"true\" other:filterValueFormat=\"{0}\" other:xPath=\"id\" other:extractId=\"true\" />"
						+ "<attr name=\"Name\" xs:type=\"string\" readonly=\"true\" desc=\"The name of the organization.\" other:xPath=\"name/localized/en_US\" />"
						+ "<attr name=\"VanityName\" xs:type=\"string\" readonly=\"true\" desc=\"The vanity name of the organization.\" other:supportedoperators=\"=\" other:filterable=\"true\" other:xPath=\"vanityName\" />"
						+ "<attr name=\"Website\" xs:type=\"string\" readonly=\"true\" desc=\"The organization's website.\" other:xPath=\"localizedWebsite\" />"
						+ "<attr name=\"PrimaryType\" xs:type=\"string\" readonly=\"true\" desc=\"The primary type of the organization.\" other:xPath=\"primaryOrganizationType\" />"
						+ "<attr name=\"LogoAssetURN\" xs:type=\"string\" readonly=\"true\" desc=\"The digital media asset URN for the organization's logo.\" other:xPath=\"logoV2/cropped\" />"
						+ "<attr name=\"HierarchyClassification\" xs:type=\"string\" readonly=\"true\" desc=\"The classification for the school's hierarchy in case the organization is a school.\" other:xPath=\"schoolAttributes/hierarchyClassification\" />"
						+ "<attr name=\"SchoolType\" xs:type=\"string\" readonly=\"true\" desc=\"The type of school in case the organization is a school.\" other:xPath=\"schoolAttributes/type\" />"
						+ "<attr name=\"YearLevel\" xs:type=\"string\" readonly=\"true\" desc=\"The classification of the length of the school's educational programs in case the organization is a school.\" other:xPath=\"schoolAttributes/yearLevel\" />"
						+ "</rsb:info>"
						+ "<rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script>"
						+ "</rsb:script>");
		// Id uses the filter value format (id:{0}) instead of the plain {0} used by Organizations
		// or Documents. If {0} is replaced by the filter value, then Id = 'abc' becomes (id:abc).
		// The info element sets generateURNFromEntityType to person, matching its tableInfos row.
		// No column here is marked read-only, though the script has only a GET sub-script.
		catalog.put("PROFILES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs="
				+ "\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">"
				+ "<rsb:info title=\"Profiles\" desc=\"Retrieves LinkedIn member profile information.\" other:generateURNFromEntityType=\"person\">"
				+ "<attr name=\"Id\" xs:type=\"string\" key=\"true\" other:xPath=\"id\" other:supportedoperators=\"=\" other:filterable=\"true\" desc=\"The unique identifier of the member's profile.\" other:filterValueFormat=\"(id:{0})\" />"
				+ "<attr name=\"FirstName\" xs:type=\"string\" other:xPath=\"localizedFirstName\" desc=\"The first name of the member's profile.\" />"
				+ "<attr name=\"LastName\" xs:type=\"string\" other:xPath=\"localizedLastName\" desc=\"The last name of the member's profile.\" />"
				+ "<attr name=\"MaidenName\" xs:type=\"string\" other:xPath=\"localizedMaidenName\" desc=\"The maiden name of the member's profile.\" />"
				+ "<attr name=\"Headline\" xs:type=\"string\" other:xPath=\"localizedHeadline\" desc=\"The headline of the member's profile. Often this is the job title.\" />"
				+ "<attr name=\"VanityName\" xs:type=\"string\" other:xPath=\"vanityName\" desc=\"The vanity name of the member's profile.\" />"
				+ "<attr name=\"PictureAssetURN\" xs:type=\"string\" other:xPath=\"profilePicture/displayImage\" desc=\"The digital media asset URN for the picture of the member's profile.\" />"
				+ "<attr name=\"URN\" xs:type=\"string\" desc=\"URN of the member's profile.\" />" + "</rsb:info>"
				+ "<rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script>"
				+ "</rsb:script>");
		// A system script with an empty info element. It declares no columns and no method
		// sub-scripts, and calls the connection-test operation directly. It has no tableInfos row,
		// so getTableList omits it while hasScript finds it.
		catalog.put("SYS_CONNECT.RSD",
				"<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Connect\" description=\"This is a system table that you can use to test a connection.\"></rsb:info><rsb:call op=\"linkedinadoTestConnection\" /></rsb:script>");
		// Lists index metadata by pushing the core operation coreListIndexes instead of calling a
		// connector operation. TableName appears both as an output column and as an input naming
		// the table to inspect. Like every SYS_ entry, it has no tableInfos row.
		catalog.put("SYS_INDEXES.RSD",
				"<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\"><attr name=\"IndexName\" desc=\"The name of the index.\" /><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"CatalogName\" desc=\"The name of the catalog.\" /><attr name=\"SchemaName\" desc=\"The name of the schema.\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><attr name=\"IsUnique\" desc=\"Indicates whether the index value is unique.\" xs:type=\"boolean\" /><attr name=\"IsPrimary\" desc=\"Indicates whether the column is primary key.\" xs:type=\"boolean\" /><attr name=\"Type\" desc=\"The type of the column.\" /><attr name=\"SortOrder\" desc=\"The order used in the collation of the index.\" /><input name=\"TableName\" desc=\"The name of the table to list indexes for.\" /></rsb:info><rsb:push op=\"coreListIndexes\" /></rsb:script>");
		catalog.put("VIDEOS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs="
						+ "\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">"
						+ "<rsb:info title=\"Videos\" description=\"Read the metadata of the video assets created in the organizations you administer.\">"
						+ "<attr name=\"URN\" xs:type=\"string\" readonly=\"true\" key=\"true\" other:xPath=\"id\" description=\"The URN of the video.\" other:filterable=\"true\" other:supportedoperators=\"=\" other:filterValueFormat=\"{0}\" />"
						+ "<attr name=\"OwnerURN\" xs:type=\"string\" readonly=\"true\" other:xPath=\"owner\" description=\"The URN of the entity who owns the video.\" />"
						+ "<attr name=\"DownloadURL\" xs:type=\"string\" readonly=\"true\" other:xPath=\"downloadUrl\" description=\"The URL for downloading the video.\" />"
						+ "<attr name=\"DownloadURLExpiresAt\" xs:type=\"datetime\" readonly=\"true\" other:xPath=\"downloadUrlExpiresAt\" description=\"The time when the URL for downloading the video expires.\" />"
						+ "<attr name=\"Status\" xs:type=\"string\" readonly=\"true\" other:xPath=\"status\" description=\"The status of the video.\" values=\"PROCESSING,PROCESSING_FAILED,AVAILABLE,WAITING_UPLOAD\" />"
						+ "<attr name=\"AspectRatioHeight\" xs:type=\"decimal\" readonly=\"true\" other:xPath=\"aspectRatioHeight\" description=\"The aspect ratio height of the video.\" />"
						+ "<attr name=\"AspectRatioWidth\" xs:type=\"decimal\" readonly=\"true\" other:xPath=\"aspectRatioWidth\" description=\"The aspect ratio width of the video.\" />"
						+ "<attr name=\"Duration\" xs:type=\"long\" readonly=\"true\" other:xPath=\"duration\" description=\"The duration of the video.\" />"
						+ "<attr name=\"ThumbnailDownloadURL\" xs:type=\"string\" readonly=\"true\" other:xPath=\"thumbnail\" description=\"The URL for downloading the video's thumbnail.\" />"
						+ "<attr name=\"CaptionsDownloadURL\" xs:type=\"string\" readonly=\"true\" other:xPath=\"captions\" description=\"The URL for downloading the video's captions.\" />"
						+ "</rsb:info><rsb:set attr=\"relativexPath\" value=\"/json/results/*/\" /><rsb:set attr=\"useProtocol\" value=\"true\" /><rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>");

		// This and the next three scripts share one shape. They differ only in title, desc and the
		// name of the single value column, which each maps to the JSON field value. UGCPostId
		// carries other:encodevalue and other:mirror. TimeGranularity, TimeRangeStart and
		// TimeRangeEnd filter under aggregation, start and end. Unlike the company statistics
		// scripts, none of these columns is marked read-only, and all read from /json/elements/.
		catalog.put("VIDEOTIMEWATCHEDFORVIDEOVIEWSSTATISTICS.RSD", "<rsb:script>" +
						"<rsb:info title=\"VideoTimeWatchedForVideoViewsStatistics\" desc=\"Query statistics about the time watched in milliseconds for video.\">"
						+ "<attr name=\"UGCPostId\" xs:type=\"string\" desc=\"Id of the Post associated with the video in the following format urn:li:ugcPost:{id}.\" other:filterable=\"true\" other:supportedoperators=\"=\" other:mirror=\"true\" other:encodevalue=\"true\" />"
						+ "<attr name=\"TimeWatchedForVideoViews\" xs:type=\"long\" desc=\"The time watched in milliseconds for video play-pause cycles that are at least 3 seconds.\" other:xpath=\"value\" />"
						+ "<attr name=\"TimeGranularity\" xs:type=\"string\" desc=\"Granularity of the statistics. Can be DAY, WEEK, or ALL (default).\" other:filterable=\"true\" other:filtername=\"aggregation\" other:mirror=\"true\" />"
						+ "<attr name=\"TimeRangeStart\" xs:type=\"datetime\" desc=\"Exclusive starting timestamp of when the query should begin. Queries from beginning of time when not set.\" other:filterable=\"true\" other:filtername=\"start\" other:mirror=\"true\" />"
						+ "<attr name=\"TimeRangeEnd\" xs:type=\"datetime\" desc=\"Inclusive ending timestamp of when the query should end. Queries until current time when not set.\" other:filterable=\"true\" other:filtername=\"end\" other:mirror=\"true\" />"
						+ "<attr name=\"IntervalStartTime\" xs:type=\"datetime\" desc=\"Date start covered by the report data point. For start date of the range covered by the complete report, see the TimeRangeStart column.\" other:xpath=\"timerange_start\" />"
						+ "<attr name=\"IntervalEndTime\" xs:type=\"datetime\" desc=\"Date end covered by the report data point. For the end date of the range covered by the complete report, see the TimeRangeEnd column.\" other:xpath=\"timerange_end\" />"
						+ "</rsb:info><rsb:set attr=\"relativexPath\" value=\"/json/elements/\" /><rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>");

		// Same shape as the previous script; here the value column is TimeWatched, a long in
		// milliseconds.
		catalog.put("VIDEOTIMEWATCHEDSTATISTICS.RSD", "<rsb:script>" +
						"<rsb:info title=\"VideoTimeWatchedStatistics\" desc=\"Query statistics about the time the video was watched in milliseconds.\">"
						+ "<attr name=\"UGCPostId\" xs:type=\"string\" desc=\"Id of the Post associated with the video in the following format urn:li:ugcPost:{id}.\" other:filterable=\"true\" other:supportedoperators=\"=\" other:mirror=\"true\" other:encodevalue=\"true\" />"
						+ "<attr name=\"TimeWatched\" xs:type=\"long\" desc=\"The time the video was watched in milliseconds.\" other:xpath=\"value\" />"
						+ "<attr name=\"TimeGranularity\" xs:type=\"string\" desc=\"Granularity of the statistics. Can be DAY, WEEK, or ALL (default).\" other:filterable=\"true\" other:filtername=\"aggregation\" other:mirror=\"true\" />"
						+ "<attr name=\"TimeRangeStart\" xs:type=\"datetime\" desc=\"Exclusive starting timestamp of when the query should begin. Queries from beginning of time when not set.\" other:filterable=\"true\" other:filtername=\"start\" other:mirror=\"true\" />"
						+ "<attr name=\"TimeRangeEnd\" xs:type=\"datetime\" desc=\"Inclusive ending timestamp of when the query should end. Queries until current time when not set.\" other:filterable=\"true\" other:filtername=\"end\" other:mirror=\"true\" />"
						+ "<attr name=\"IntervalStartTime\" xs:type=\"datetime\" desc=\"Date start covered by the report data point. For start date of the range covered by the complete report, see the TimeRangeStart column.\" other:xpath=\"timerange_start\" />"
						+ "<attr name=\"IntervalEndTime\" xs:type=\"datetime\" desc=\"Date end covered by the report data point. For the end date of the range covered by the complete report, see the TimeRangeEnd column.\" other:xpath=\"timerange_end\" />"
						+ "</rsb:info><rsb:set attr=\"relativexPath\" value=\"/json/elements/\" /><rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>");

		// Same shape; the value column is Viewers, a long.
		catalog.put("VIDEOVIEWERSTATISTICS.RSD", "<rsb:script>" +
						"<rsb:info title=\"VideoViewerStatistics\" desc=\"Query statistics about unique viewers who made engaged plays on the video.\">"
						+ "<attr name=\"UGCPostId\" xs:type=\"string\" desc=\"Id of the Post associated with the video in the following format urn:li:ugcPost:{id}.\" other:filterable=\"true\" other:supportedoperators=\"=\" other:mirror=\"true\" other:encodevalue=\"true\" />"
						+ "<attr name=\"Viewers\" xs:type=\"long\" desc=\"Unique viewers who made engaged plays on the video.\" other:xpath=\"value\" />"
						+ "<attr name=\"TimeGranularity\" xs:type=\"string\" desc=\"Granularity of the statistics. Can be DAY, WEEK, or ALL (default).\" other:filterable=\"true\" other:filtername=\"aggregation\" other:mirror=\"true\" />"
						+ "<attr name=\"TimeRangeStart\" xs:type=\"datetime\" desc=\"Exclusive starting timestamp of when the query should begin. Queries from beginning of time when not set.\" other:filterable=\"true\" other:filtername=\"start\" other:mirror=\"true\" />"
						+ "<attr name=\"TimeRangeEnd\" xs:type=\"datetime\" desc=\"Inclusive ending timestamp of when the query should end. Queries until current time when not set.\" other:filterable=\"true\" other:filtername=\"end\" other:mirror=\"true\" />"
						+ "<attr name=\"IntervalStartTime\" xs:type=\"datetime\" desc=\"Date start covered by the report data point. For start date of the range covered by the complete report, see the TimeRangeStart column.\" other:xpath=\"timerange_start\" />"
						+ "<attr name=\"IntervalEndTime\" xs:type=\"datetime\" desc=\"Date end covered by the report data point. For the end date of the range covered by the complete report, see the TimeRangeEnd column.\" other:xpath=\"timerange_end\" />"
						+ "</rsb:info><rsb:set attr=\"relativexPath\" value=\"/json/elements/\" /><rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>");

		// Same shape; the value column is Views. Its only identifier filter is still UGCPostId.
		catalog.put("VIDEOVIEWSTATISTICS.RSD", "<rsb:script>" +
						"<rsb:info title=\"VideoViewStatistics\" desc=\"Query statistics about video views for a particular company page.\">"
						+ "<attr name=\"UGCPostId\" xs:type=\"string\" desc=\"Id of the Post associated with the video in the following format urn:li:ugcPost:{id}.\" other:filterable=\"true\" other:supportedoperators=\"=\" other:mirror=\"true\" other:encodevalue=\"true\" />"
						+ "<attr name=\"Views\" xs:type=\"long\" desc=\"Video views of the statistic.\" other:xpath=\"value\" />"
						+ "<attr name=\"TimeGranularity\" xs:type=\"string\" desc=\"Granularity of the statistics. Can be DAY, WEEK, or ALL (default).\" other:filterable=\"true\" other:filtername=\"aggregation\" other:mirror=\"true\" />"
						+ "<attr name=\"TimeRangeStart\" xs:type=\"datetime\" desc=\"Exclusive starting timestamp of when the query should begin. Queries from beginning of time when not set.\" other:filterable=\"true\" other:filtername=\"start\" other:mirror=\"true\" />"
						+ "<attr name=\"TimeRangeEnd\" xs:type=\"datetime\" desc=\"Inclusive ending timestamp of when the query should end. Queries until current time when not set.\" other:filterable=\"true\" other:filtername=\"end\" other:mirror=\"true\" />"
						+ "<attr name=\"IntervalStartTime\" xs:type=\"datetime\" desc=\"Date start covered by the report data point. For start date of the range covered by the complete report, see the TimeRangeStart column.\" other:xpath=\"timerange_start\" />"
						+ "<attr name=\"IntervalEndTime\" xs:type=\"datetime\" desc=\"Date end covered by the report data point. For the end date of the range covered by the complete report, see the TimeRangeEnd column.\" other:xpath=\"timerange_end\" />"
						+ "</rsb:info><rsb:set attr=\"relativexPath\" value=\"/json/elements/\" /><rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>");

		// Procedures (.RSB) follow one pattern: declare inputs and outputs, set operationName to
		// the procedure name, call linkedinadoExecuteOperation, and push each item it yields under
		// the out name. Here Name, OrganizerURN, Type and StartsAt are required, Type is limited
		// to IN_PERSON or ONLINE_EXTERNAL, and the only output is the new event Id. Per its
		// description, BackgroundImageURN comes from UploadImage run with IsEventBackground=true,
		// so that call has to happen first.
		catalog.put("CREATEEVENT.RSB",
				"<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">"
				+ "<rsb:info title=\"CreateEvent\" description=\"Create a new event in a LinkedIn organization. Events can be used to promote gatherings, webinars, conferences, or other activities to your LinkedIn audience. Once created, the event can be shared as posts and tracked through analytics.\">"
				+ "<input name=\"Name\" description=\"The display name of the event. This is the primary title that will be shown to LinkedIn users when they view the event.\" xs:type=\"string\" required=\"true\" />"
				+ "<input name=\"OrganizerURN\" description=\"The URN of the organization or person organizing this event. This must be an entity you have administrative access to. For organization events, use format 'urn:li:organization:{id}'. For personal events, use 'urn:li:person:{id}'.\" xs:type=\"string\" required=\"true\" />"
				+ "<input name=\"Type\" description=\"The type of event being created. Use 'IN_PERSON' for physical events at a venue, or 'ONLINE_EXTERNAL' for virtual events hosted on external platforms (e.g., Zoom, Teams, webinar software).\" xs:type=\"string\" required=\"true\" values=\"IN_PERSON,ONLINE_EXTERNAL\" />"
				+ "<input name=\"Description\" description=\"A detailed description of the event. This can include the event agenda, what attendees will learn, speaker information, or any other relevant details to help users understand the event's purpose and value.\" xs:type=\"string\" />"
				+ "<input name=\"StartsAt\" description=\"The date and time when the event begins.\" xs:type=\"datetime\" required=\"true\" />"
				+ "<input name=\"EndsAt\" description=\"The date and time when the event ends. Must be after the StartsAt time. If not provided, the event will not have a defined end time. Format as ISO 8601 datetime (e.g., '2024-12-25T16:00:00Z').\" xs:type=\"datetime\" />"
				+ "<input name=\"URL\" description=\"The URL where the online event will be hosted or where users can find more information. Required for ONLINE_EXTERNAL events. For in-person events, this can be used to provide a registration or informational website.\" xs:type=\"string\" />"
				+ "<input name=\"LeadGenFormPrivacyPolicyUrl\" description=\"The URL to your organization's privacy policy. This is displayed to users when they register for the event through a lead generation form, ensuring compliance with data protection regulations.\" xs:type=\"string\" />"
				+ "<input name=\"BackgroundImageURN\" description=\"The URN of the image asset to use as the event's background image. Upload an image first using the UploadImage stored procedure with IsEventBackground=true to obtain a valid URN.\" xs:type=\"string\" />"
				+ "<input name=\"VenueDetails\" description=\"Additional information about the event venue. For in-person events, this can include venue name, room number, parking instructions, or other location-specific details that complement the address information.\" xs:type=\"string\" />"
				+ "<input name=\"AddressLine1\" description=\"The first line of the street address for in-person events. This typically includes the building number and street name (e.g., '123 Main Street').\" xs:type=\"string\" />"
				+ "<input name=\"AddressLine2\" description=\"The second line of the street address for in-person events. This can include suite numbers, apartment numbers, building names, or other secondary address information (e.g., 'Suite 400').\" xs:type=\"string\" />"
				+ "<input name=\"AddressCity\" description=\"The city where the in-person event will take place (e.g., 'San Francisco', 'New York').\" xs:type=\"string\" />"
				+ "<input name=\"AddressCountry\" description=\"The country where the in-person event will take place. Use the two-letter ISO 3166-1 alpha-2 country code (e.g., 'US' for United States, 'GB' for United Kingdom, 'DE' for Germany).\" xs:type=\"string\" />"
				+ "<input name=\"AddressGeographicArea\" description=\"The geographic region where the in-person event will take place (e.g., 'CA', 'NY').\" xs:type=\"string\" />"
				+ "<input name=\"AddressPostalCode\" description=\"The postal code or ZIP code for the event venue's address.\" xs:type=\"string\" />"
				+ "<output name=\"Id\" description=\"The unique identifier of the newly created event. This ID can be used to reference the event in subsequent operations, such as updating event details or sharing the event in posts.\" xs:type=\"string\" />"
				+ "</rsb:info><rsb:set attr=\"operationName\" value=\"CreateEvent\" />"
				+ "<rsb:call op=\"linkedinadoExecuteOperation\" out=\"out\"><rsb:push item=\"out\" /></rsb:call>"
				+ "</rsb:script>");

		// Takes a required URN of a document, image or video asset. Per the descriptions, the data
		// is written to LocalFile or to the FileStream output stream, and it is returned
		// Base64-encoded in FileData only when neither is given. Overwrite defaults to false.
		// Success reports whether the download worked.
		catalog.put("DOWNLOADASSET.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs=\""
						+ "http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">"
						+ "<rsb:info title=\"DownloadAsset\" description=\"Download document, image, and video assets from your LinkedIn organization.\">"
						+ "<input name=\"URN\" description=\"The URN of the asset that you want to download. Must be one from the following types: 'urn:li:document:', 'urn:li:image:', 'urn:li:video:'.\" xs:type=\"string\" required=\"true\" />"
						+ "<input name=\"LocalFile\" description=\"The absolute path of the file in your system to use for downloading the asset.\" xs:type=\"string\" other:isPath=\"true\" />"
						+ "<input name=\"Overwrite\" description=\"A boolean value indicating whether to overwrite the file in the path provided in the 'LocalFile' parameter if it already exists.\" xs:type=\"boolean\" default=\"false\" />"
						+ "<input name=\"FileStream\" description=\"An 'OutputStream' object to use for writing the data of the asset being downloaded. Useful when accessing files in your environment ('LocalFile' parameter) is not a viable option.\" streamOutput=\"true\" />"
						+ "<output name=\"Success\" description=\"A boolean value indicating whether the asset was downloaded successfully or not.\" xs:type=\"boolean\" />"
						+ "<output name=\"FileData\" description=\"A Base64-encoded string containing the data of the asset downloaded. This will be returned only if both the 'LocalFile' parameter and the 'FileStream' parameter are not specified.\" xs:type=\"string\" />"
						+ "</rsb:info><rsb:set attr=\"operationName\" value=\"DownloadAsset\" />"
						+ "<rsb:call op=\"linkedinadoExecuteOperation\" out=\"out\"><rsb:push item=\"out\" /></rsb:call>"
						+ "</rsb:script>");

		// The second step after GetOAuthAuthorizationURL. Per its description, the verifier
		// produced by opening that URL is passed here and is needed only for the WEB AuthMode.
		// Like the other OAuth procedures, it declares a wildcard input named *. Its outputs are
		// the access token, its lifetime in seconds, and a refresh token that
		// RefreshOAuthAccessToken accepts.
		catalog.put("GETOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
						+ "<rsb:info title=\"GetOAuthAccessToken\" description=\"Gets the OAuth access token from LinkedIn. \">"
						+ "<input name=\"AuthMode\" desc=\"The type of authentication mode to use. The allowed values are APP, WEB. \" />"
						+ "<input name=\"Verifier\" desc=\"The verifier token returned by LinkedIn after using the URL obtained with GetOAuthAuthorizationURL. Required for only the Web AuthMode.\" />"
						+ "<input name=\"Scope\" desc=\"The scope or permissions you are requesting.\" />"
						+ "<input name=\"CallbackUrl\" desc=\"The URL the user will be redirected to after authorizing your application.\" />"
						+ "<input name=\"State\" desc=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the LinkedIn authorization server and back. Uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\" />"
						+ "<input name=\"*\" />"
						+ "<output name=\"OAuthAccessToken\" desc=\"The OAuth token.\" />"
						+ "<output name=\"ExpiresIn\" desc=\"The remaining lifetime for the access token in seconds.\" />"
						+ "<output name=\"OAuthRefreshToken\" desc=\"The OAuth refresh token.\" />" 
						+ "</rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAccessToken\" />"
						+ "<rsb:call op=\"linkedinadoExecuteOperation\" out=\"out\"><rsb:push item=\"out\" /></rsb:call>"
						+ "</rsb:script>");
		
		// The first step of the OAuth flow; it returns a URL to open in a web browser. Its State
		// input makes a round trip unchanged, per its description. URL is the only declared
		// output.
		catalog.put("GETOAUTHAUTHORIZATIONURL.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
				+ "<rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Gets the LinkedIn authorization URL. Access the URL returned in the output in a Web browser. This requests the access token that can be used as part of the connection string to LinkedIn.\">"
				+ "<input name=\"CallbackUrl\" desc=\"The URL that LinkedIn will return to after the user has authorized your app.\" />"
				+ "<input name=\"Scope\" desc=\"The scope or permissions you are requesting.\" />"
				+ "<input name=\"State\" desc=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the LinkedIn authorization server and back. Uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\" />"
				+ "<input name=\"*\" />"
				+ "<output name=\"URL\" desc=\"The URL to be entered into a Web browser to obtain the verifier token and authorize the data provider with.\" />"
				+ "</rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAuthorizationURL\" />"
				+ "<rsb:call op=\"linkedinadoExecuteOperation\" out=\"out\"><rsb:push item=\"out\" /></rsb:call>"
				+ "</rsb:script>");
		
		// Requires OAuthRefreshToken and returns a new access token, a refresh token and a
		// lifetime. Its call stores its output under toout rather than out, and the push item
		// names toout to match. The two names must stay equal for the push to read what the call
		// stored.
		catalog.put("REFRESHOAUTHACCESSTOKEN.RSB", 
				"<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"<rsb:info title=\"RefreshOAuthAccessToken\" description=\"Refreshes the OAuth access token used for authentication with LinkedIn.\">" + 
				"<input name=\"OAuthRefreshToken\" desc=\"The refresh token returned from the original authorization code exchange.\" required=\"true\" /><input name=\"*\" />" + 
				"<output name=\"OAuthAccessToken\" desc=\"The authentication token returned from LinkedIn. This can be used in subsequent calls to other operations for this particular service.\" />" + 
				"<output name=\"OAuthRefreshToken\" desc=\"A token that may be used to obtain a new access token.\" />" + 
				"<output name=\"ExpiresIn\" desc=\"The remaining lifetime on the access token.\" />" + 
				"</rsb:info>" + 
				"<rsb:set attr=\"operationName\" value=\"RefreshOAuthAccessToken\" />" + 
				"<rsb:call op=\"linkedinadoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call>" + 
				"</rsb:script>");
				
		
		// Each upload procedure takes its data in one of three ways: LocalFile, a FileStream input
		// stream, or Base64 FileData. This one requires OwnerURN and returns DocumentURN for the
		// new asset.
		catalog.put("UPLOADDOCUMENT.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs="
						+ "\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">"
						+ "<rsb:info title=\"UploadDocument\" description=\"Upload document assets in your LinkedIn organization which can be used to create posts.\">"
						+ "<input name=\"OwnerURN\" description=\"The URN of the organization to use as the new document's owner.\" xs:type=\"string\" required=\"true\" />"
						+ "<input name=\"LocalFile\" description=\"The absolute path of the document in your system to upload to LinkedIn.\" xs:type=\"string\" other:isPath=\"true\" />"
						+ "<input name=\"FileStream\" description=\"An 'InputStream' object to use for reading the data of the document to upload to LinkedIn. Useful when accessing files in your environment ('LocalFile' parameter) is not a viable option.\" streamInput=\"true\" />"
						+ "<input name=\"FileData\" description=\"A Base64-encoded string containing the data of the document to upload to LinkedIn. Useful in cases when neither the 'LocalFile' parameter nor the 'FileStream' parameter are viable options.\" xs:type=\"string\" />"
						+ "<output name=\"DocumentURN\" description=\"The URN of the new document asset that was created, if the upload was successful.\" xs:type=\"string\" />"
						+ "</rsb:info><rsb:set attr=\"operationName\" value=\"UploadDocument\" />"
						+ "<rsb:call op=\"linkedinadoExecuteOperation\" out=\"out\"><rsb:push item=\"out\" /></rsb:call>"
						+ "</rsb:script>");
							
		// Adds IsEventBackground, which defaults to false. Per its description, when it is true
		// OwnerURN must be a person URN rather than an organization URN. The ImageURN returned in
		// that case is what CreateEvent expects in BackgroundImageURN.
		catalog.put("UPLOADIMAGE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs="
						+ "\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">"
						+ "<rsb:info title=\"UploadImage\" description=\"Upload image assets in your LinkedIn organization which can be used to create posts or events.\">"
						+ "<input name=\"OwnerURN\" description=\"The URN of the entity that will own the uploaded image asset. For event background images (when IsEventBackground=true), you must use a person URN (format: 'urn:li:person:{id}') representing your LinkedIn member account.\" xs:type=\"string\" required=\"true\" />" + 
						"<input name=\"IsEventBackground\" description=\"Set this to true if the uploaded image will be used as an event background image. When true, the image is registered with specific dimensions and requirements for event headers. The resulting ImageURN can then be passed to the BackgroundImageURN parameter in the CreateEvent stored procedure. Event background images must be owned by a person URN, not an organization URN.\" xs:type=\"boolean\" required=\"false\" default=\"false\" />" +
						"<input name=\"LocalFile\" description=\"The absolute path of the image file in your system to upload to LinkedIn.\" xs:type=\"string\" other:isPath=\"true\" />"
						+ "<input name=\"FileStream\" description=\"An 'InputStream' object to use for reading the data of the image to upload to LinkedIn. Useful when accessing files in your environment ('LocalFile' parameter) is not a viable option.\" streamInput=\"true\" />"
						+ "<input name=\"FileData\" description=\"A Base64-encoded string containing the data of the image to upload to LinkedIn. Useful in cases when neither the 'LocalFile' parameter nor the 'FileStream' parameter are viable options.\" xs:type=\"string\" />"
						+ "<output name=\"ImageURN\" description=\"The URN of the new image asset that was created, if the upload was successful.\" xs:type=\"string\" />"
						+ "</rsb:info><rsb:set attr=\"operationName\" value=\"UploadImage\" />"
						+ "<rsb:call op=\"linkedinadoExecuteOperation\" out=\"out\"><rsb:push item=\"out\" /></rsb:call>"
						+ "</rsb:script>");

		// Adds FileStreamSize, which its description requires whenever FileStream is used.
		// HasCaptions and HasThumbnail both default to false and decide whether CaptionsUploadURL
		// and ThumbnailUploadURL are returned. Those URLs are the UploadURL inputs of
		// UploadVideoCaptions and UploadVideoThumbnail, so this call must come before either of
		// them.
		catalog.put("UPLOADVIDEO.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs="
						+ "\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">"
						+ "<rsb:info title=\"UploadVideo\" description=\"Upload video assets in your LinkedIn organization which can be used to create posts.\">"
						+ "<input name=\"OwnerURN\" description=\"The URN of the organization to use as the new video's owner.\" xs:type=\"string\" required=\"true\" />"
						+ "<input name=\"LocalFile\" description=\"The absolute path of the video file in your system to upload to LinkedIn.\" xs:type=\"string\" other:isPath=\"true\" />"
						+ "<input name=\"FileStream\" description=\"An 'InputStream' object to use for reading the data of the video to upload to LinkedIn. Useful when accessing files in your environment ('LocalFile' parameter) is not a viable option.\" streamInput=\"true\" />"
						+ "<input name=\"FileStreamSize\" description=\"The size in bytes of the 'InputStream' object provided in the 'FileStream' parameter. This input is required if the 'FileStream' parameter was used.\" xs:type=\"long\" />"
						+ "<input name=\"FileData\" description=\"A Base64-encoded string containing the data of the video to upload to LinkedIn. Useful in cases when neither the 'LocalFile' parameter nor the 'FileStream' parameter are viable options.\" xs:type=\"string\" />"
						+ "<input name=\"HasCaptions\" description=\"Boolean value indicating whether the new video will contain captions or not. If yes (true), the URL for uploading the captions will be returned in the results of the procedure.\" xs:type=\"boolean\" default=\"false\" />"
						+ "<input name=\"HasThumbnail\" description=\"Boolean value indicating whether the new video will contain a thumbnail or not. If yes (true), the URL for uploading the thumbnail will be returned in the results of the procedure.\" xs:type=\"boolean\" default=\"false\" />"
						+ "<output name=\"VideoURN\" description=\"The URN of the new video asset that was created, if the upload was successful.\" xs:type=\"string\" />"
						+ "<output name=\"CaptionsUploadURL\" description=\"The URL to use for uploading the video's captions.\" xs:type=\"string\" />"
						+ "<output name=\"ThumbnailUploadURL\" description=\"The URL to use for uploading the video's thumbnail.\" xs:type=\"string\" />"
						+ "</rsb:info><rsb:set attr=\"operationName\" value=\"UploadVideo\" />"
						+ "<rsb:call op=\"linkedinadoExecuteOperation\" out=\"out\"><rsb:push item=\"out\" /></rsb:call>"
						+ "</rsb:script>");

		// Requires the UploadURL returned by UploadVideo with HasCaptions set to true. Per the
		// description, only .srt subtitle data is supported. The data comes from LocalFile,
		// FileStream or FileData, as with the other uploads.
		catalog.put("UPLOADVIDEOCAPTIONS.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs="
						+ "\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">"
						+ "<rsb:info title=\"UploadVideoCaptions\" description=\"Upload the captions of your video assets. Ony the '.srt' format is supported.\">"
						+ "<input name=\"UploadURL\" description=\"The URL to use for uploading the video's captions.\" xs:type=\"string\" required=\"true\" />"
						+ "<input name=\"LocalFile\" description=\"The absolute path of the subtitle file in your system to upload for the video's captions.\" xs:type=\"string\" other:isPath=\"true\" />"
						+ "<input name=\"FileStream\" description=\"An 'InputStream' object to use for reading the subtitle data to upload for the video's captions. Useful when accessing files in your environment ('LocalFile' parameter) is not a viable option.\" streamInput=\"true\" />"
						+ "<input name=\"FileData\" description=\"A Base64-encoded string containing the subtitle data to upload for the video's captions. Useful in cases when neither the 'LocalFile' parameter nor the 'FileStream' parameter are viable options.\" xs:type=\"string\" />"
						+ "<output name=\"Success\" description=\"A boolean value indicating whether the captions were uploaded successfully or not.\" xs:type=\"boolean\" />"
						+ "</rsb:info><rsb:set attr=\"operationName\" value=\"UploadVideoCaptions\" />"
						+ "<rsb:call op=\"linkedinadoExecuteOperation\" out=\"out\"><rsb:push item=\"out\" /></rsb:call>"
						+ "</rsb:script>");

		// Mirrors UploadVideoCaptions, but uploads image data as the thumbnail, using the
		// ThumbnailUploadURL from UploadVideo with HasThumbnail set to true.
		catalog.put("UPLOADVIDEOTHUMBNAIL.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs="
						+ "\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">"
						+ "<rsb:info title=\"UploadVideoThumbnail\" description=\"Upload the thumbnails of your video assets.\">"
						+ "<input name=\"UploadURL\" description=\"The URL to use for uploading the video's thumbnail.\" xs:type=\"string\" required=\"true\" />"
						+ "<input name=\"LocalFile\" description=\"The absolute path of the image file in your system to upload for the video's thumbnail.\" xs:type=\"string\" other:isPath=\"true\" />"
						+ "<input name=\"FileStream\" description=\"An 'InputStream' object to use for reading the image data to upload for the video's thumbnail. Useful when accessing files in your environment ('LocalFile' parameter) is not a viable option.\" streamInput=\"true\" />"
						+ "<input name=\"FileData\" description=\"A Base64-encoded string containing the image data to upload for the video's thumbnail. Useful in cases when neither the 'LocalFile' parameter nor the 'FileStream' parameter are viable options.\" xs:type=\"string\" />"
						+ "<output name=\"Success\" description=\"A boolean value indicating whether the thumbnail was uploaded successfully or not.\" xs:type=\"boolean\" />"
						+ "</rsb:info><rsb:set attr=\"operationName\" value=\"UploadVideoThumbnail\" />"
						+ "<rsb:call op=\"linkedinadoExecuteOperation\" out=\"out\"><rsb:push item=\"out\" /></rsb:call>"
						+ "</rsb:script>");
		
		// This and the next two SYS_ procedures are marked other:ishidden, have an empty
		// description, and push a core operation directly without setting operationName.
		// Activation and trial installation both push coreInstallLicense and differ only in
		// inputs: ProductKey here, Name and Email for the trial. Both require FileLocation.
		catalog.put("SYS_ACTIVATELICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"<rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">" + 
				"<input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" />" +				
				"<input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" />" +
				"</rsb:info>" + 
				"<rsb:push op=\"coreInstallLicense\" />" + 
				"</rsb:script>");
		// CacheType is limited to the listed values, and Name gives the table or procedure, per
		// the input descriptions. Neither input is marked required. The entry pushes
		// coreClearMetadataCache.
		catalog.put("SYS_CLEARMETADATACACHE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"<rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">" + 
				"<input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />" +
				"<input name=\"Name\" desc=\"The table or procedure name.\" />" +
				"</rsb:info>" + 
				"<rsb:push op=\"coreClearMetadataCache\" />" +
				"</rsb:script>");
		// Shares coreInstallLicense with the activation entry above; here Name, Email and
		// FileLocation are all required.
		catalog.put("SYS_INSTALLTRIALLICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"<rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">" + 
				"<input name=\"Name\" required=\"true\" desc=\"The user name.\" />" +
				"<input name=\"Email\" required=\"true\" desc=\"The user email address.\" />" +
				"<input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" />" +
				"</rsb:info>" + 
				"<rsb:push op=\"coreInstallLicense\" />" +
				"</rsb:script>");

		// An internal, info-only entry. It declares one extension column, NextPageToken, with
		// columnsize 255 and other:extension set to api_call, but it has no method sub-script and
		// no call. It has no tableInfos row.
		catalog.put("SYS_EXTENSIONCOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\"><attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" /></rsb:info></rsb:script>");

	}

	/**
	 * Private so that instances come only from forConnection or getDefault. The instance field
	 * initializers still run here, so a new instance starts with an empty script table and an
	 * empty table list until forConnection replaces them.
	 */
	private ScriptCatalog() {

	}

	/**
	 * Returns the script text for a name in any letter case, or null when the name is null, empty
	 * or unknown. For example, getScript("comments.rsd") upper-cases to COMMENTS.RSD and returns
	 * the Comments script. getScript("Comments") returns null, because the extension is part of
	 * every key.
	 */
	public String getScript(String scriptName) {
		String result = null;
		// This check must come first: both toUpperCase on a null name and Hashtable.containsKey
		// with a null key would throw NullPointerException.
		if (scriptName == null || scriptName.length() <= 0)
			return result;
		// Keys were stored upper-case, so the lookup is made case-insensitive by folding only the
		// request.
		scriptName = scriptName.toUpperCase();
		if (scripts.containsKey(scriptName))
			result = scripts.get(scriptName);
		return result;
	}

	/**
	 * Returns the list object itself, not a copy. For a known connector that is the shared static
	 * list, so a caller that changes it changes what every catalog for that connector returns.
	 * Rows keep the order in which fillTableInfos adds them; an unknown connector gives an empty
	 * list.
	 */
	public List<String[]> getTableList() {
		return tableList;
	}

	/**
	 * Follows the same case rules as getScript: false for null, empty or unknown names, true for
	 * any stored name in any letter case.
	 */
	public boolean hasScript(String scriptName) {
		return getScript(scriptName) != null;
	}

	/**
	 * Returns the upper-cased keys with their extensions, such as COMMENTS.RSD or CREATEEVENT.RSB,
	 * in Hashtable enumeration order, which is not fixed. The result includes SYS_ scripts and
	 * procedures, so it holds more names than getTableList has rows.
	 */
	public String[] getScriptNames() {
		Enumeration<String> enumeration = scripts.keys();
		// The array is sized from size() before the keys are walked, so it matches the key count
		// only while the table stays unchanged during the loop.
		String[] array = new String[scripts.size()];
		int index = 0;
		while (enumeration.hasMoreElements())
			array[index++] = enumeration.nextElement();
		return array;
	}

	/**
	 * For a known connector, forConnection replaces this with the shared static table; the initial
	 * empty table remains only for unknown connectors.
	 */
	private Hashtable<String, String> scripts = new Hashtable<String, String>();
	/**
	 * Replaced by the shared static list in the same way; it stays an empty list for unknown
	 * connectors.
	 */
	private List<String[]> tableList = new ArrayList<String[]>();

	/**
	 * Equivalent to forConnection("LinkedIn"), the only connector the static initializer
	 * registers. Each call returns a new instance over the same shared data.
	 */
	public static ScriptCatalog getDefault() throws ProviderException {
		return forConnection("LinkedIn");
	}

	/**
	 * Case-insensitive: "linkedin" becomes LINKEDIN and matches. A null connector throws
	 * NullPointerException from toUpperCase.
	 */
	public static boolean hasCatalog(String connector) {
		connector = connector.toUpperCase();
		return catalogs.containsKey(connector);
	}

	// An unknown connector yields an empty catalog rather than an error.
	public static ScriptCatalog forConnection(String connector) throws ProviderException {
		// Upper-cased for the same reason as in hasCatalog; a null connector throws
		// NullPointerException here.
		connector = connector.toUpperCase();		
		// A fresh instance is made on every call, even for a known connector, so instances are
		// never shared; only the data behind them is.
		ScriptCatalog result = new ScriptCatalog();
		if (catalogs.containsKey(connector)) {
			// The instance now points at the static table itself. No copying happens, and lookups
			// on it read the same map every other instance for this connector uses.
			result.scripts = catalogs.get(connector);
			// tableInfos is keyed by the same upper-cased name as catalogs, and both maps receive
			// only that one key. Any connector found in catalogs is therefore found here too, and
			// tableList never becomes null.
			result.tableList = tableInfos.get(connector);
		}
		return result;
	}
	
	/**
	 * Registers the list before filling it. Because the map holds a reference, the rows added
	 * afterwards are visible through tableInfos, so the order of these two steps does not matter.
	 */
	private static void initTableInfos() {
		List<String[]> list = new ArrayList<String[]>();
		tableInfos.put("LinkedIn".toUpperCase(), list);
		fillTableInfos(list);
	
	}
	
	// Each entry: kind (TABLE or VIEW) followed by attribute name/value pairs.
	private static void fillTableInfos(List<String[]> list) {
	    // Index 0 is TABLE or VIEW, followed by name/value pairs from index 1, so a five-element
	    // row holds two pairs: title, then desc or description. Comments, CompanyStatusUpdates and
	    // Events, the three scripts with write sub-scripts, are the only TABLE rows; every VIEW
	    // row belongs to a GET-only script. Each row's title and description must match the info
	    // element of the script with that title, including whether the attribute is named desc or
	    // description.
	    list.add(new String[] {"TABLE", "title", "Comments", "desc", "Query Comments data for Posts in the Organization Pages that you administer."});
	    list.add(new String[] {"VIEW", "title", "CompanyDetails", "desc", "Retrieve company profiles and updates."});
	    // The trailing space in the description is kept so it matches the script's desc exactly.
	    list.add(new String[] {"VIEW", "title", "CompanyFollowerStatistics", "desc", "Query statistics about followers for a particular company page. "});
	    list.add(new String[] {"VIEW", "title", "CompanyList", "desc", "Lists all companies and the privileges that the user has within the organization."});
	    list.add(new String[] {"VIEW", "title", "CompanyPageStatistics", "desc", "Query statistics about page views for a particular company page. "});
	    // Uses description as the key because the CompanyStatusUpdates script uses that attribute
	    // name in its info element.
	    list.add(new String[] {"TABLE", "title", "CompanyStatusUpdates", "description", "Read and write posts in your organizations."});
	    list.add(new String[] {"VIEW", "title", "CompanyUpdateStatistics", "desc", "Query update statistics about a company. If the TimeRange filters are not specified, the default result set is for the last 12 months."});
	    list.add(new String[] {"VIEW", "title", "Documents", "description", "Read the metadata of the document assets created in the organizations you administer."});
	    // This row has seven elements. The third pair repeats the generateURNFromEntityType
	    // attribute of the Events info element, so code reading rows must walk pairs rather than
	    // assume a fixed length.
	    list.add(new String[] {"TABLE", "title", "Events", "description", "Read and update events in your organizations.", "other:generateURNFromEntityType", "event"});
	    list.add(new String[] {"VIEW", "title", "GeoLocation", "desc", "Provides the display name for a given geo Id, or a set of geo Ids."});
	    list.add(new String[] {"VIEW", "title", "Images", "description", "Read the metadata of the image assets created in the organizations you administer."});
	    // Industries also carries the extra generateURNFromEntityType pair, set to industry;
	    // Profiles further down does the same with person.
	    list.add(new String[] {"VIEW", "title", "Industries", "desc", "Query the list of available industries in LinkedIn.", "other:generateURNFromEntityType", "industry"});
	    // OrganizationAuthorizationActions, OrganizationFollowerCount, Documents, Images and
	    // Videos all use description instead of desc, matching their scripts.
	    list.add(new String[] {"VIEW", "title", "OrganizationAuthorizationActions", "description", "Read data on the authorization action assignments for the organizations in which you are a member."});
	    list.add(new String[] {"VIEW", "title", "OrganizationFollowerCount", "description", "The Organization Follower Count View provides the ability to retrieve the number of first-degree connections (followers) for the organization defined in the CompanyId connection string property."});
	    list.add(new String[] {"VIEW", "title", "OrganizationLocations", "desc", "Retrieve location information for any LinkedIn organization, regardless of whether you manage that organization."});
	    list.add(new String[] {"VIEW", "title", "Organizations", "desc", "Query information about any LinkedIn organization, regardless of whether the individual is an administrator for that organization."});
	    // Seven elements, like Events and Industries. The value person matches the Profiles info
	    // element.
	    list.add(new String[] {"VIEW", "title", "Profiles", "desc", "Retrieves LinkedIn member profile information.", "other:generateURNFromEntityType", "person"});
	    list.add(new String[] {"VIEW", "title", "Videos", "description", "Read the metadata of the video assets created in the organizations you administer."});
	    list.add(new String[] {"VIEW", "title", "VideoTimeWatchedForVideoViewsStatistics", "desc", "Query statistics about the time watched in milliseconds for video."});
	    list.add(new String[] {"VIEW", "title", "VideoTimeWatchedStatistics", "desc", "Query statistics about the time the video was watched in milliseconds."});
	    list.add(new String[] {"VIEW", "title", "VideoViewerStatistics", "desc", "Query statistics about unique viewers who made engaged plays on the video."});
	    // Last row. Sys_Connect, Sys_Indexes, sys_extensionColumns and all procedures are absent
	    // from this list, so a name that hasScript finds may have no row here.
	    list.add(new String[] {"VIEW", "title", "VideoViewStatistics", "desc", "Query statistics about video views for a particular company page."});
	}


}
