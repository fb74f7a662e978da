// Stand-in for LinkedIn's REST API and OAuth endpoints, not LinkedIn; its licence route always refuses.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import org.json.*;

public class LinkedInStandIn{
	String[]KINDS={"images","documents","videos"};
	JSONObject db;
	Set<String>tokens=new HashSet<>();
	M codes=new M(),refresh=new M(),q,rq;// the request being answered: q, rq (raw), m, path, body, x
	Map<String,byte[]>bin=new HashMap<>();
	Map<String,String[]>ups=new HashMap<>();
	Map<String,Vid>vids=new HashMap<>();
	HttpServer srv;
	int port,seq=100;
	String neg,m,path;
	byte[]body;
	HttpExchange x;
	class M extends HashMap<String,String>{}
	class Vid{String tok=token(),tags[];byte[][]parts;Vid(int n){tags=new String[n];parts=new byte[n][];}}
	class Err extends RuntimeException{JSONObject b;Err(JSONObject j){b=j;}}

	public LinkedInStandIn(JSONObject seed){
		db=new JSONObject(seed.toString());
		for(var t:arr("tokens"))tokens.add(t.toString());
		var rts=db.optJSONObject("refreshTokens");
		if(rts!=null)for(var k:rts.keySet())refresh.put(k,rts.getString(k));
		for(var k:KINDS)for(var a:all(k))if(a.has("data"))bin.put(a.getString("id"),Base64.getDecoder().decode((String)a.remove("data")));
	}
	public static LinkedInStandIn fromFile(String path)throws IOException{return new LinkedInStandIn(new JSONObject(Files.readString(Path.of(path))));}
	public synchronized int start(int p)throws IOException{
		srv=HttpServer.create(new InetSocketAddress("127.0.0.1",p),0);srv.createContext("/",this::handle);srv.start();
		return port=srv.getAddress().getPort();
	}
	public void stop(){HttpServer s;synchronized(this){s=srv;srv=null;}if(s!=null)s.stop(0);}
	public synchronized String lastNegotiateToken(){return neg;}
	public static void main(String[]args)throws IOException{
		System.out.println("LinkedIn stand-in listening on http://127.0.0.1:"+fromFile(args[0]).start(args.length>1?Integer.parseInt(args[1]):0));
	}

	synchronized void handle(HttpExchange h)throws IOException{
		try(h){
			x=h;
			try{route();}catch(RuntimeException e){
				var b=e instanceof Err r?r.b:error(e instanceof JSONException||e instanceof IllegalArgumentException?400:500,""+e);
				send(b.getInt("status"),b);
			}
		}
	}
	void route()throws IOException{
		path=x.getRequestURI().getRawPath();m=x.getRequestMethod();
		var p=new ArrayList<String>();for(var s:path.split("/"))if(!s.isEmpty())p.add(dec(s));
		form(x.getRequestURI().getRawQuery(),q=new M(),rq=new M());
		body=x.getRequestBody().readAllBytes();int n=p.size();
		switch(n==0?"":p.get(0)){
		case "license"->err(403,"The licence server refused the request: no licence can be granted here.");
		case "download"->{byte[]b=m.equals("GET")&&n>1?bin.get(String.join("/",p.subList(1,n))):null;if(b==null)err(404,"No such download: "+path);send(200,b);}
		case "upload"->{
			String[]u=m.equals("GET")||n!=2?null:ups.get(p.get(1));if(u==null)err(404,"No such upload URL");
			Vid v=vids.get(u[0]);boolean d=u[1].equals("data");
			if(!u[1].equals("part")){bin.put(d?u[0]:u[0]+"/"+u[1],body);if(d)asset(u[0]).put("status","AVAILABLE");send(201,null);}
			else if(v==null)err(400,"The upload of "+u[0]+" was already finalized");
			else{int i=Integer.parseInt(u[2]);v.parts[i]=body;hdr("etag",v.tags[i]="etag-"+(++seq));send(200,null);}
		}
		case "oauth"->oauth(n==3&&p.get(1).equals("v2")?p.get(2):"");
		case "rest"->{auth();rest(p.subList(1,n));}
		default->err(404,"No route for "+m+" "+path);
		}
	}
	void auth(){
		var h=x.getRequestHeaders();String a=""+h.getFirst("Authorization"),t=a.replaceFirst("^\\S+ +","").trim(),v=h.getFirst("LinkedIn-Version");
		boolean ok=a.regionMatches(true,0,"Bearer ",0,7)&&tokens.contains(t);
		// Besides a listed Bearer token, this stub accepts any Negotiate header whose decoded
		// first byte is 0x60 and keeps it for lastNegotiateToken. LinkedIn's REST API
		// authenticates callers with OAuth 2.0 bearer tokens.
		try{if(a.regionMatches(true,0,"Negotiate ",0,10)&&Base64.getDecoder().decode(t)[0]==0x60){neg=t;ok=true;}}catch(Exception e){}
		if(!ok)throw new Err(o("status",401,"serviceErrorCode",65600,"message","Invalid access token","code","INVALID_ACCESS_TOKEN"));
		// Any six digits pass as LinkedIn-Version in this stub, whereas LinkedIn also rejects
		// version values it does not currently serve.
		if(v==null||!v.trim().matches("\\d{6}"))err(400,"The LinkedIn-Version header (yyyymm) is missing or invalid");
	}

	void rest(List<String>p)throws IOException{
		int n=p.size();String r=n>0?p.get(0):"",id=n>1?p.get(1):"",cid=n>3?p.get(3):null,v;
		JSONObject me=db.getJSONObject("me"),b,t,c=null;
		String mu="urn:li:person:"+me.get("id"),kind=List.of(KINDS).contains(r)?"asset":r;
		if(r.equals("socialActions")&&n>2&&p.get(2).equals("comments"))
			c=cid==null?null:sel("comments",o->is(o,"object",id)&&is(o,"id",cid)).stream().findFirst().orElseGet(()->err(404,"No comment "+cid+" on "+id));
		else if(r.equals("socialActions"))n=0;
		Object res=switch(m+" "+kind+n){
		case "GET me1"->me;
		case "GET people2"->!id.matches("\\(id:.*\\)")?null:id.equals("(id:"+me.get("id")+")")?me:get("profiles",id.substring(4,id.length()-1));
		case "GET organizationAcls1"->{finder("roleAssignee");yield page(sel(r,o->is(o,"roleAssignee",mu)&&eq(o,"role")&&eq(o,"state")));}
		case "GET organizations1","GET posts1","GET events1"->{
			v=r.equals("posts")?"author":r.equals("events")?"organizer":"vanityName";
			yield page(by(r,r.equals("events")?"eventsByOrganizer":v,v,v));
		}
		case "GET organizations2","GET posts2","GET events2"->get(r,id);
		case "GET networkSizes2"->{
			if(!"COMPANY_FOLLOWED_BY_MEMBER".equals(req("edgeType")))err(400,"Unsupported edgeType: "+q.get("edgeType"));
			var ns=db.optJSONObject("networkSizes");if(ns==null||!ns.has(id))err(404,"No network size for "+id);yield o("firstDegreeSize",ns.get(id));
		}
		case "GET organizationalEntityFollowerStatistics1","GET organizationalEntityShareStatistics1","GET organizationPageStatistics1"->{
			String f="organization"+(r.contains("Page")?"":"alEntity"),ent=by(f),tr="timeIntervals.timeRange.";
			boolean timed=q.keySet().stream().anyMatch(s->s.startsWith("timeIntervals"));long s=ms(qd(tr+"start","0")),e=ms(qd(tr+"end",null));
			var sh=lst("shares");var ug=lst("ugcPosts");
			yield page(sel((r.contains("Fo")?"follower":r.contains("Sh")?"share":"page")+"Statistics",o->is(o,f,ent)&&(timed?within(o,s,e):!o.has("timeRange"))
					&&(sh==null&&ug==null?!o.has("share")&&!o.has("ugcPost"):sh!=null&&sh.contains(o.optString("share"))||ug!=null&&ug.contains(o.optString("ugcPost")))));
		}
		case "POST posts1"->{
			b=need(json(),"author","commentary","visibility","lifecycleState");t=b.optJSONObject("reshareContext");long now=now();
			b.put("id",nid(r,"urn:li:share:")).put("createdAt",now).put("publishedAt",now).put("lastModifiedAt",now);
			if(t!=null&&t.has("parent")&&!t.has("root")){
				var par=find(r,"id",t.getString("parent"));var prc=par==null?null:par.optJSONObject("reshareContext");
				t.put("root",prc!=null&&prc.has("root")?prc.get("root"):t.get("parent"));
			}
			yield add(r,b,null);
		}
		case "POST events1"->{b=need(json(),"organizer","name","type","startsAt");t=stamp(mu);yield add(r,b.put("id",nid(r,"")).put("created",t).put("lastModified",t),null);}
		case "POST socialActions3"->{
			b=need(json(),"actor","message");t=stamp(b.getString("actor"));
			var msg=need(b.getJSONObject("message"),"text");if(!msg.has("attributes"))msg.put("attributes",new JSONArray());
			yield add("comments",b.put("id",nid("comments","")).put("object",id).put("created",t).put("lastModified",t),b);
		}
		case "POST posts2","POST events2"->{
			b=get(r,id);
			if(!"PARTIAL_UPDATE".equalsIgnoreCase(x.getRequestHeaders().getFirst("X-RestLi-Method")))err(400,"X-RestLi-Method: PARTIAL_UPDATE needed");
			t=json().getJSONObject("patch").optJSONObject("$set");merge(b,t==null?new JSONObject():t);
			if(r.equals("posts"))b.put("lastModifiedAt",now());else b.put("lastModified",stamp(mu));
			yield reply(204,null,null);
		}
		case "DELETE posts2"->{remove(r,get(r,id));yield reply(204,null,null);}
		case "GET socialActions3"->page(sel("comments",o->is(o,"object",id)));
		case "GET socialActions4"->c;
		case "POST socialActions4","DELETE socialActions4"->{
			if(!req("actor").equals(c.optString("actor")))err(403,"Only the comment's actor may change it");
			if(m.equals("DELETE")){remove("comments",c);yield reply(204,null,null);}
			merge(c.getJSONObject("message"),json().getJSONObject("patch").getJSONObject("message").getJSONObject("$set"));
			yield c.put("lastModified",stamp(c.getString("actor")));
		}
		case "GET asset2"->view(get(r,id));
		case "GET asset1"->{
			if(!q.containsKey("ids"))yield page(by(r,"associatedAccount","associatedAccount","owner").stream().map(this::view).toList());
			t=new JSONObject();for(var u:lst("ids"))if(find(r,"id",u)!=null)t.put(u,view(find(r,"id",u)));yield o("results",t);
		}
		case "POST asset1"->{
			v=q.get("action");if("initializeUpload".equals(v))yield init(r,json().getJSONObject("initializeUploadRequest"));
			if(!r.equals("videos")||!"finalizeUpload".equals(v))yield null;
			finish(json().getJSONObject("finalizeUploadRequest"));yield reply(200,null,null);
		}
		case "GET geo1"->{
			M loc=obj(qd("locale",""));String lc=loc.getOrDefault("language","en")+"_"+loc.getOrDefault("country","US");
			t=new JSONObject();req("ids");
			for(var g:lst("ids")){
				var e=find(r,"id",g);var nm=e==null?null:e.optJSONObject("names");if(nm==null)continue;String l=nm.has(lc)?lc:"en_US";
				t.put(g,o("id",e.get("id"),"defaultLocalizedName",o("locale",o("language",l.substring(0,2),"country",l.substring(3)),"value",nm.optString(l))));
			}
			yield o("results",t);
		}
		case "GET industryTaxonomyVersions3","GET industryTaxonomyVersions4"->!id.equals("DEFAULT")||!p.get(2).equals("industries")?null:n==3?page(all("industries")):get("industries",p.get(3));
		case "GET organizationAuthorizations1"->{
			boolean bm="authorizationActionsAndImpersonator".equals(q.get("q"));if(!bm)finder("organizationAndAuthorizationActions");
			String f=bm?"member":"organization",w=req(bm?"impersonator":"organization");var acts=lst("authorizationActions");
			yield o("results",new JSONArray(sel(r,o->is(o,f,w)&&(acts==null||acts.contains(restli(o.opt("action")))))));
		}
		case "GET videoAnalytics1"->{
			String en=by("entity"),ty=req("type"),ag=qd("aggregation","ALL");M tr=q.containsKey("timeRange")?obj(q.get("timeRange")):null;
			long s=tr==null?0:ms(tr.getOrDefault("start","0")),e=ms(tr==null?null:tr.get("end"));
			yield page(sel(r,o->is(o,"entity",en)&&is(o,"type",ty)&&ag.equals(o.optString("aggregation","ALL"))&&(tr==null||within(o,s,e))));
		}
		default->null;
		};
		if(res==null)err(404,"No route for "+m+" /rest/"+String.join("/",p));
		if(res!=x)send(200,res);
	}
	Object reply(int st,String id,Object b)throws IOException{if(id!=null)hdr("x-restli-id",id);send(st,b);return x;}
	Object add(String k,JSONObject b,Object out)throws IOException{arr(k).put(b);return reply(201,b.getString("id"),out);}
	JSONObject page(List<JSONObject>l){
		int ps=db.optInt("pageSize",10),s=Math.max(0,Integer.parseInt(qd("start","0"))),z=l.size(),c=Math.max(0,Math.min(ps,Integer.parseInt(qd("count",""+ps))));
		return o("elements",new JSONArray(l.subList(Math.min(s,z),Math.min(z,s+c))),"paging",o("start",s,"count",c,"total",z));
	}
	String by(String fn){finder(fn);return req(fn);}
	List<JSONObject>by(String k,String fn,String p,String f){finder(fn);String v=req(p);return sel(k,o->is(o,f,v));}
	boolean within(JSONObject o,long s,long e){var t=o.optJSONObject("timeRange");return t!=null&&t.optLong("start")>=s&&t.optLong("end",t.optLong("start"))<=e;}
	JSONObject init(String r,JSONObject b){
		String kind=r.substring(0,r.length()-1),urn=nid(r,"urn:li:"+kind+":S");
		arr(r).put(o("id",urn,"owner",need(b,"owner").get("owner"),"status","WAITING_UPLOAD"));
		JSONObject v=o(kind,urn),res=o("value",v);if(!kind.equals("video")){v.put("uploadUrl",upUrl(urn,"data",0));return res;}
		long size=need(b,"fileSizeBytes").getLong("fileSizeBytes"),ps=Math.max(1,db.optInt("videoPartSize",4194304));
		int cnt=(int)((size+ps-1)/ps);var vd=new Vid(cnt);vids.put(urn,vd);var ins=new JSONArray();
		for(int i=0;i<cnt;i++)ins.put(o("uploadUrl",upUrl(urn,"part",i),"firstByte",i*ps,"lastByte",Math.min(size,(i+1)*ps)-1));
		v.put("uploadToken",vd.tok).put("uploadInstructions",ins);
		for(var s:new String[]{"Captions","Thumbnail"})if(b.optBoolean("upload"+s))v.put(s.toLowerCase()+"UploadUrl",upUrl(urn,s.toLowerCase(),0));
		return res;
	}
	void finish(JSONObject b){
		String urn=need(b,"video").getString("video");Vid v=vids.get(urn);
		if(v==null)err(400,"No upload in progress for "+urn);if(!v.tok.equals(b.optString("uploadToken")))err(400,"Wrong uploadToken for "+urn);
		var ids=b.optJSONArray("uploadedPartIds");int n=v.tags.length;
		if(ids==null||ids.length()!=n)err(400,"uploadedPartIds must list all "+n+" parts");
		var o=new ByteArrayOutputStream();for(int i=0;i<n;i++){if(v.tags[i]==null||!v.tags[i].equals(ids.optString(i)))err(400,"Part "+i+" was not uploaded or is out of order");o.writeBytes(v.parts[i]);}
		vids.remove(urn);bin.put(urn,o.toByteArray());asset(urn).put("status","AVAILABLE");
	}
	JSONObject view(JSONObject a){
		var v=new JSONObject(a.toMap());String u=a.getString("id"),d="http://127.0.0.1:"+port+"/download/"+URLEncoder.encode(u,UTF_8);
		v.remove("downloadUrlExpiresAt");if(bin.containsKey(u))v.put("downloadUrl",d).put("downloadUrlExpiresAt",a.optLong("downloadUrlExpiresAt",now()+3600000));
		for(var s:new String[]{"captions","thumbnail"})if(bin.containsKey(u+"/"+s))v.put(s,d+"/"+s);
		return v;
	}
	JSONObject asset(String urn){for(var k:KINDS)if(find(k,"id",urn)!=null)return find(k,"id",urn);return err(404,"No asset "+urn);}

	void oauth(String op)throws IOException{
		if(op.equals("authorization")&&m.equals("GET")){
			String cid=qd("client_id",""),ru=q.get("redirect_uri"),code=token();
			if(!"code".equals(q.get("response_type")))oerr(400,"unsupported_response_type","response_type must be code");
			if(find("clients","clientId",cid)==null)oerr(400,"invalid_client","Unknown client_id: "+cid);
			if(ru==null||ru.isEmpty())oerr(400,"invalid_request","Missing redirect_uri");
			// The stub redirects at once with a code, with no sign-in or consent step, unlike
			// LinkedIn, which first shows the member its login and consent page.
			codes.put(code,cid+" "+ru);hdr("Location",ru+(ru.contains("?")?"&":"?")+"code="+code+(q.containsKey("state")?"&state="+URLEncoder.encode(q.get("state"),UTF_8):""));
			send(302,null);return;
		}
		if(!op.equals("accessToken")||!m.equals("POST"))err(404,"No route for "+m+" "+path);form(new String(body,UTF_8),q,new M());
		String cid=qd("client_id",""),gt=qd("grant_type",""),at="AT"+token(),rt="RT"+token();
		var cl=find("clients","clientId",cid);var r=o("access_token",at,"expires_in",5184000);
		if(cl==null||!cl.optString("clientSecret").equals(q.get("client_secret")))oerr(401,"invalid_client","Client authentication failed");
		if(gt.equals("authorization_code")&&!(cid+" "+q.get("redirect_uri")).equals(codes.remove(qd("code",""))))oerr(400,"invalid_grant","Unknown or used code, or another client or redirect_uri");
		if(gt.equals("refresh_token")&&!cid.equals(refresh.remove(qd("refresh_token",""))))oerr(400,"invalid_grant","Unknown refresh token");
		if(!gt.matches("authorization_code|refresh_token|client_credentials"))oerr(400,"unsupported_grant_type","Unsupported grant_type: "+gt);
		// Issued access tokens stay valid for as long as this stub runs, whatever expires_in says,
		// unlike LinkedIn, where they expire.
		tokens.add(at);boolean cc=gt.equals("client_credentials");if(!cc)refresh.put(rt,cid);
		send(200,cc?r:r.put("refresh_token",rt).put("refresh_token_expires_in",31536000));
	}
	void send(int st,Object o)throws IOException{
		boolean raw=o instanceof byte[];byte[]b=o==null?new byte[0]:raw?(byte[])o:o.toString().getBytes(UTF_8);
		hdr("Content-Type",raw?"application/octet-stream":"application/json");
		x.sendResponseHeaders(st,b.length==0?-1:b.length);if(b.length>0)x.getResponseBody().write(b);
	}
	JSONObject o(Object...kv){var j=new JSONObject();for(int i=0;i<kv.length;i+=2)j.put((String)kv[i],kv[i+1]);return j;}
	long now(){return System.currentTimeMillis();}
	long ms(String v){return v==null?now():Long.parseLong(v);}
	String qd(String k,String d){return q.getOrDefault(k,d);}
	void hdr(String k,String v){x.getResponseHeaders().set(k,v);}
	String token(){return UUID.randomUUID().toString().replace("-","");}
	String dec(String s){return URLDecoder.decode(s,UTF_8);}
	JSONObject error(int st,String s){return o("status",st,"serviceErrorCode",st,"message",s);}
	<T>T err(int st,String s){throw new Err(error(st,s));}
	<T>T oerr(int st,String e,String s){throw new Err(o("error",e,"error_description",s,"status",st,"message",s));}
	List<JSONObject>sel(String k,java.util.function.Predicate<JSONObject>f){return all(k).stream().filter(f).toList();}
	boolean is(JSONObject o,String f,String v){return v.equals(o.optString(f));}
	boolean eq(JSONObject o,String f){return q.get(f)==null||is(o,f,q.get(f));}
	JSONObject stamp(String a){return o("actor",a,"time",now());}
	JSONObject json(){return new JSONObject(new String(body,UTF_8));}
	List<String>lst(String k){return rq.containsKey(k)?list(rq.get(k)):null;}
	JSONObject get(String k,String id){var o=find(k,"id",id);if(o==null)err(404,"No "+k+" entity with id "+id);return o;}
	void finder(String n){if(!n.equals(req("q")))err(400,"Unsupported finder q="+q.get("q")+" (expected q="+n+")");}
	void remove(String k,JSONObject o){var a=arr(k);for(int i=a.length();i-->0;)if(a.opt(i)==o)a.remove(i);}
	/**
	 * Upload URLs also lead to this stub's /upload route, each keyed by a random token, rather
	 * than to LinkedIn's upload hosts.
	 */
	String upUrl(String urn,String what,int i){String t=token();ups.put(t,new String[]{urn,what,""+i});return "http://127.0.0.1:"+port+"/upload/"+t;}
	void form(String s,M q,M rq){for(var kv:s==null?new String[0]:s.split("&")){int i=kv.indexOf('=');String k=dec(i<0?kv:kv.substring(0,i)),v=i<0?"":kv.substring(i+1);rq.put(k,v);q.put(k,dec(v));}}
	JSONArray arr(String k){var a=db.optJSONArray(k);if(a==null)db.put(k,a=new JSONArray());return a;}
	List<JSONObject>all(String k){var l=new ArrayList<JSONObject>();for(var o:arr(k))if(o instanceof JSONObject j)l.add(j);return l;}
	JSONObject find(String k,String f,String v){for(var o:all(k))if(v.equals(""+o.opt(f)))return o;return null;}
	String nid(String k,String pre){String id;do id=pre+(++seq);while(find(k,"id",id)!=null);return id;}
	String req(String n){String v=q.get(n);if(v==null||v.isEmpty())err(400,"Missing required parameter: "+n);return v;}
	JSONObject need(JSONObject b,String...fs){for(var f:fs)if(!b.has(f)||b.isNull(f))err(400,"Missing required field: "+f);return b;}
	JSONObject merge(JSONObject o,JSONObject set){for(var k:set.keySet())if(!k.equals("id"))o.put(k,set.get(k));return o;}
	List<String>split(String s){
		var l=new ArrayList<String>();int d=0,b=0;
		for(int i=0;i<=s.length();i++){char c=i<s.length()?s.charAt(i):',';d+=c=='('?1:c==')'?-1:0;if(c==','&&d==0){if(i>b)l.add(s.substring(b,i).trim());b=i+1;}}
		return l;
	}
	List<String>list(String raw){
		String s=raw.startsWith("List(")?raw:dec(raw);if(!s.startsWith("List(")||!s.endsWith(")"))err(400,"Expected List(...) but got "+s);
		return split(s.substring(5,s.length()-1)).stream().map(this::dec).toList();
	}
	M obj(String s){
		M m=new M();s=s.trim();if(s.startsWith("(")&&s.endsWith(")"))s=s.substring(1,s.length()-1);
		for(var kv:split(s)){int i=kv.indexOf(':');if(i>0)m.put(kv.substring(0,i).trim(),kv.substring(i+1).trim());}
		return m;
	}
	String restli(Object o){
		var l=new ArrayList<String>();if(o instanceof JSONObject j)for(var k:new TreeSet<>(j.keySet()))l.add(k+":"+restli(j.get(k)));
		else if(o instanceof JSONArray a)for(var v:a)l.add(restli(v));
		else return ""+o;
		return(o instanceof JSONArray?"List(":"(")+String.join(",",l)+")";
	}
}
