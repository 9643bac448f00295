/*
 * Builds the C300 records of Block C from own notes that have model code "02", were issued in a
 * date range, and belong to one company. Each grouped note row becomes a RegC300. For each of
 * them, per-note queries add a C310 when that note is cancelled and one C320 per ICMS incidence,
 * CFOP and rate, and each C320 in turn holds one C321 per product and unit. Products (Reg200, each
 * with a barcode lookup) and units (Reg190) are queried over the whole range only when at least
 * one C300 exists. All queries share the CoreBdUtil session and read their rows as alias maps.
 */
package selverio.service.impl.spedfiscal.versao010.util.blococ;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao010.model2.Reg190;
import selverio.service.impl.spedfiscal.versao010.model2.Reg200;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC321;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoC300NotaPropria {

	/**
	 * When the C300 list is empty, the product and unit queries are skipped and those lists are
	 * left unset on the BlocoC.
	 */
	public BlocoC getBlocoC300NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase{
		BlocoC b = new BlocoC();
		b.setRegistrosC300(getNotasFiscaisPropriasBlocoC300(dataIn, dataFim, emp));
		if(b.getRegistrosC300() != null && !b.getRegistrosC300().isEmpty()){
			b.setProdutos(getProdutosNotaPropriaBlocoC300(dataIn, dataFim, emp));
			b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC300(dataIn, dataFim, emp));
		}
		return b;
	}
	
	@SuppressWarnings("unchecked")
	private List getNotasFiscaisPropriasBlocoC300(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		// The group by includes the note number, so each result row stands for a single note, and
		// any rows that share model, series, date and number are summed into it.
		Query q = s.createQuery(
				" select      n.modeloDocFiscal.codigo            as codModFiscal," +
				"     n.serie                             as serie," +
				"     n.numeroNota                        as numeroNota," +
				"     n.dataEmissaoNota                   as dataEmissao," +
				"     sum(n.valoresNfPropria.valorTotal)  as valorTotal," +
				"     sum(n.valoresNfPropria.valorPis)    as valorPis," +
				"     sum(n.valoresNfPropria.valorCofins) as valorCofins" +
				" from NotaFiscalPropria n " +
				" where       n.modeloDocFiscal.codigo=:cod1 " +
				" and n.dataEmissaoNota between :dataIn and :dataFim " +
				" and n.empresa=:empresa" +
				" group by      n.modeloDocFiscal.codigo," +
				"     n.serie," +
				"     n.dataEmissaoNota, " +
				"     n.numeroNota"
				);
		q.setString("cod1", "02");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim",dataFim);
		q.setEntity("empresa", emp);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for(Object o : ret){
			HashMap h = (HashMap) o;
			RegC300 r = new RegC300();
			r.setCodModeloDocFiscal((String)h.get("codModFiscal"));
			r.setSerie((String)h.get("serie"));
			// The first and last document numbers are set to the same note number because each
			// C300 holds exactly one note.
			r.setNumDocInicial((Integer)h.get("numeroNota"));
			r.setNumDocFinal((Integer)h.get("numeroNota"));
			r.setDataEmissao((Date)h.get("dataEmissao"));
			r.setValorTotal((Double)h.get("valorTotal"));
			r.setValorCofins((Double)h.get("valorCofins"));
			r.setValorPis((Double)h.get("valorPis"));
			// Each note triggers two more queries, plus one C321 query per C320 group. Together
			// the date, series and number select that same note again.
			r.setRegistrosC310(getRegistrosC310(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
			r.setRegistrosC320(getRegistrosC320(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
			toRet.add(r);
		}
		return toRet;
	}
	
	/**
	 * Looks up cancelled notes by issue date and number, so each C300 receives only its own note
	 * when that note is cancelled.
	 */
	@SuppressWarnings("unchecked")
	private List<RegC310> getRegistrosC310(Date dataEmissao, String serie, Integer numeroNota, Empresa emp){
		// The query matches the note only when its situation code is "02" as well as its model, so
		// the list has one entry or none.
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
				"select      n.numeroNota as numeroNota " +
				"from NotaFiscalPropria n " +
				" where          n.modeloDocFiscal.codigo=:cod1 " +
				"    and n.situacaoDocumento.codigo = :codSitDoc " +
				"    and n.dataEmissaoNota" +
				"  = :data " +
				"    and n.numeroNota = :numeroNota and coalesce(n.serie, '') = :serie and n.empresa=:empresa"
				);
		q.setString("cod1", "02");
		// situacao do documento 02: documento cancelado
		q.setString("codSitDoc", "02");
		q.setDate("data", dataEmissao);
		q.setInteger("numeroNota", numeroNota);
		// A null series is turned into "" to match coalesce(n.serie, '') in the query, because an
		// SQL comparison against null never matches.
		q.setString("serie", serie == null ? "" : serie);
		q.setEntity("empresa", emp);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for(Object o : ret){
			HashMap h = (HashMap) o;
			RegC310 r = new RegC310();
			r.setNumDocCanc((Integer)h.get("numeroNota"));
			toRet.add(r);
		}
		return toRet;
	}
	
	@SuppressWarnings("unchecked")
	private List<RegC320> getRegistrosC320(Date dataEmissao, String serie, Integer numeroNota, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		// The note's fiscal-book entries are grouped by incidence, CFOP and rate, and the values
		// are summed within each group.
		Query q = s.createQuery(
				"select      lv.incidenciaIcms.codigo   as incidenciaIcms, " +
				"     lv.cfop.codigo             as cfop," +
				"     lv.aliquotaIcms            as aliquotaIcms," +
				"     sum(lv.valorTotal)         as valorTotal," +
				"     sum(lv.valorIcmsTributado) as valorIcmsTributado, " +
				"     sum(lv.valorIcms)          as valorIcms," +
				"     sum(lv.vrNaoTribIcms)      as valorNaoTribIcms " +
				" from NotaFiscalPropria n inner join n.livrosFiscais lv" +
				" where        n.dataEmissaoNota        = :data" +
				"   and n.empresa                = :empresa" +
				"   and n.numeroNota             = :numeroNota and coalesce(n.serie, '') = :serie" +
				"   and n.modeloDocFiscal.codigo = :codModDocFiscal" +
				" group by      lv.incidenciaIcms.codigo, " +
				"     lv.cfop.codigo," +
				"     lv.aliquotaIcms"
				);
		q.setDate("data", dataEmissao);
		q.setEntity("empresa", emp);
		q.setInteger("numeroNota", numeroNota);
		q.setString("serie", serie == null ? "" : serie);
		q.setString("codModDocFiscal", "02");
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for(Object ob : ret){
			HashMap h = (HashMap) ob;
			RegC320 r = new RegC320();
			r.setCodIncidenciaIcms((String)h.get("incidenciaIcms"));
			r.setCfop((String)h.get("cfop"));
			r.setAliquotaIcms((Double)h.get("aliquotaIcms"));
			r.setValorTotal((Double)h.get("valorTotal"));
			// The summed taxed ICMS value is what fills the ICMS base field.
			r.setValorBCIcms((Double)h.get("valorIcmsTributado"));
			r.setValorIcms((Double)h.get("valorIcms"));
			r.setValorNaoTributado((Double)h.get("valorNaoTribIcms"));
			// The group's CFOP, incidence and rate are passed down so that the C321 query lists
			// only the items that fall into this group.
			r.setRegistrosC321(
					this.getRegistrosC321(
							dataEmissao, 
							serie, 
							numeroNota, 
							emp,
							r.getCfop(), 
							r.getCodIncidenciaIcms(), 
							r.getAliquotaIcms()));
			toRet.add(r);
		}
		return toRet;
	}
	
	/**
	 * Filters on the exact CFOP, incidence and rate taken from the C320 group, so an item whose
	 * book entry has a different rate is not listed under that group. A null rate matches items
	 * whose rate is null.
	 */
	@SuppressWarnings("unchecked")
	private List<RegC321> getRegistrosC321(Date dataEmissao, String serie, Integer numerNota, Empresa emp,
				String codCfop, String codIncidenciaIcms, Double  aliquotaIcms){
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select      i.produto.identificador                      as ID_PRODUTO," +
				"     i.unidadeMedida.sigla                        as SIGLA," +
				"     sum(i.quantidadeTotal)                       as QTDE," +
				"     sum(i.valorDesconto)                         as VR_DESCONTO," +
				"     sum(i.itemNotaLivroFiscal.valorTotal)        as VR_TOTAL," +
				"     sum(i.itemNotaLivroFiscal.vrPis)             as VR_PIS," +
				"     sum(i.itemNotaLivroFiscal.vrCofins)          as VR_COFINS," +
				"     sum(i.itemNotaLivroFiscal.vrIcms)            as VR_ICMS," +
				"     sum(i.itemNotaLivroFiscal.vrIcmsTributado)   as VR_BC_ICMS " +
				"from ItemNotaFiscalPropria i " +
				"where         i.notaFiscalPropria.dataEmissaoNota        = :data " +
				"     and i.notaFiscalPropria.empresa                = :empresa" +
				"     and i.notaFiscalPropria.numeroNota             = :numero and coalesce(i.notaFiscalPropria.serie, '') = :serie" +
				"     and i.notaFiscalPropria.modeloDocFiscal.codigo = :cod1" +
				"     and i.itemNotaLivroFiscal.cfop.codigo          = :cfop" +
				"     and i.incidenciaIcms.codigo                    = :codIncidenciaIcms " +
				(aliquotaIcms == null ? "     and i.itemNotaLivroFiscal.aliquotaIcms         is null " : "     and i.itemNotaLivroFiscal.aliquotaIcms         = :aliquotaIcms ") +
				" group by " +
				"    i.produto.identificador," +
				"     i.unidadeMedida.sigla"
		);
		q.setDate("data", dataEmissao);
		q.setEntity("empresa", emp);
		q.setInteger("numero", numerNota);
		q.setString("serie", serie == null ? "" : serie);
		q.setString("cod1", "02");
		q.setString("cfop", codCfop);
		q.setString("codIncidenciaIcms", codIncidenciaIcms);
		// The rate is bound only when it is not null, because the named parameter exists only in
		// the "= :aliquotaIcms" form of the query text.
		if(aliquotaIcms != null){
			q.setDouble("aliquotaIcms", aliquotaIcms);
		}
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for(Object ob : ret){
			HashMap h = (HashMap) ob;
			RegC321 r = new RegC321();
			r.setCodProduto((Long)h.get("ID_PRODUTO"));
			r.setUnidMedida((String)h.get("SIGLA"));
			r.setQuantidade((Double)h.get("QTDE"));
			r.setValorItem((Double)h.get("VR_TOTAL"));
			r.setValorDesconto((Double)h.get("VR_DESCONTO"));
			r.setValorBCIcms((Double)h.get("VR_BC_ICMS"));
			r.setValorIcms((Double)h.get("VR_ICMS"));
			r.setValorPis((Double)h.get("VR_PIS"));
			r.setValorCofins((Double)h.get("VR_COFINS"));
			toRet.add(r);
		}
		return toRet;
	}
	
	@SuppressWarnings("unchecked")
	private List<Reg200> getProdutosNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase{
		Session s = CoreBdUtil.getInstance().getSession();
		// Distinct products are taken over every item in the range. The left joins keep products
		// that have no NCM or genre, and those products get null codes.
		Query q = s.createQuery("select distinct      i.produto.identificador         as idProduto," +
				"     i.produto.nome                  as nomeProduto," +
				"     i.produto.unidadeMedida.sigla   as unidadeMedida," +
				"     i.produto.tipoIemSped.codigo    as codTipoItemSped," +
				"     nc.codigo                       as codNcm," +
				"     g.codigo                        as codGenero," +
				"     i.produto.aliquotaIcms          as aliquotaIcms " +
				"from NotaFiscalPropria n " +
				" inner join n.itensNotaPropria i left  join i.produto.ncm nc left  join i.produto.genero g" +
				" where         n.modeloDocFiscal.codigo = :cod1" +
				"     and n.dataEmissaoNota between :dataIn and :dataFim" +
				"     and n.empresa = :empresa"
		);
		q.setString("cod1", "02");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim",dataFim);
		q.setEntity("empresa", emp);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for(Object o : ret){
			HashMap h = (HashMap) o;
			Reg200 r = new Reg200();
			r.setIdProduto((Long) h.get("idProduto"));
			r.setDescricao((String) h.get("nomeProduto"));
			r.setUnidadeMedida((String) h.get("unidadeMedida"));
			r.setTipoItem((String)h.get("codTipoItemSped"));
			r.setCodNcm((String) h.get("codNcm"));
			r.setCodGenero((String) h.get("codGenero"));
			r.setAliquotaIcms((Double)h.get("aliquotaIcms"));
			// Each product costs one extra query to look up its barcode.
			r.setCodBarras(this.getCodigoBarrasProduto(r.getIdProduto()));
			toRet.add(r);
		}
		return toRet;
	}
	
	@SuppressWarnings("unchecked")
	private List<Reg190> getUnidMedidasNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		// Each row pairs the item's unit with the product's own unit, and distinct applies to the
		// pair, so the same unit can come back in several rows and be added more than once.
		Query q = s.createQuery(
				"select distinct     i.unidadeMedida.identificador           as idUnidMedida," +
				"     i.unidadeMedida.sigla                   as sigla," +
				"     i.unidadeMedida.descricao               as descricao," +
				"     i.produto.unidadeMedida.identificador   as idUnidMedidaProd," +
				"     i.produto.unidadeMedida.sigla           as siglaProd," +
				"     i.produto.unidadeMedida.descricao       as descricaoProd " +
				"from NotaFiscalPropria n inner join n.itensNotaPropria i" +
				" where         n.modeloDocFiscal.codigo = :cod1" +
				"     and n.dataEmissaoNota between :dataIn and :dataFim" +
				"     and n.empresa = :empresa"
				);
		q.setString("cod1", "02");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim",dataFim);
		q.setEntity("empresa", emp);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for(Object o : ret){
			HashMap h = (HashMap) o;
			Reg190 r = new Reg190();

			// The item unit id is kept so it can be compared with the product unit id below.
			Long idUnidMedItens = (Long) h.get("idUnidMedida");

			r.setIdUnidMedida((Long) h.get("idUnidMedida"));
			r.setCodUnidMedida((String) h.get("sigla"));
			r.setDescUnidMedida((String) h.get("descricao"));
			toRet.add(r);

			Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");

			// unidade do produto diferente da unidade do item: registra tambem a do produto
			if(!Objects.equals(idUnidMedItens, idUnidMedProd)){
				r = new Reg190();
				r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
				r.setCodUnidMedida((String) h.get("siglaProd"));
				r.setDescUnidMedida((String) h.get("descricaoProd"));
				toRet.add(r);
			}
			
		}
		return toRet;
	}
	
	/**
	 * The query takes the barcode flagged with usarComoCodPrincTrib = 1. setMaxResults(1) keeps
	 * uniqueResult from failing when several barcodes are flagged, and the result is null when
	 * none is.
	 */
	private String getCodigoBarrasProduto(Long idProduto){
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
				"select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
		q.setLong("idProd", idProduto);
		q.setShort("sim", (short) 1);
		q.setMaxResults(1);
		return (String) q.uniqueResult();
	}
}
