/*
 * Builds the NFC-e part of an SPED PIS/COFINS block C for one company, found by its CNPJ, and for
 * one emission-date range, using Hibernate HQL queries whose rows come back as maps keyed by
 * alias. getBlocoC100NFCe first loads one RegC100 header per kept document. Only when that list
 * has entries does it attach grouped RegC175 item rows to those headers, then load the distinct
 * operation natures (Reg400) and chart-of-accounts entries (Reg500). Items reach their header
 * through the header's identificador, which each item carries as idNota. The item methods fill the
 * header list they are given in place, so the headers must be loaded first. Every query shares the
 * same filters: emission date between the two dates, company CNPJ equal, and status different from
 * 102.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blococ;

import selverio.model.vo.IncidenciaPisCofins;
import selverio.model.vo.SpedPisCofinsIncMonofasico;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg400;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.RegC100;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC175;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoC100NFCe {

    /**
     * Always returns a new BlocoC. When no header qualifies, no item, nature or account query
     * runs, and those parts keep whatever BlocoC holds by default. The monofasic item variant is
     * chosen only when ToolMethods.isWithData accepts incidenciasMonofasico; otherwise the plain
     * grouped variant fills the same headers.
     */
    public BlocoC getBlocoC100NFCe(Date dataIn, Date dataFim, String cnpjEmpresa, List<IncidenciaPisCofins> incidenciasExcluidas, List<SpedPisCofinsIncMonofasico> incidenciasMonofasico) {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(this.getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, cnpjEmpresa, incidenciasExcluidas));
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {

            if (ToolMethods.isWithData(incidenciasMonofasico)) {
                this.getItensDocumentoNFCeBlocoC100AgrupadosMonofasico(dataIn, dataFim, cnpjEmpresa, b.getRegistrosC100(), incidenciasMonofasico);
            } else {
                this.getItensDocumentoNFCeBlocoC100Agrupados(dataIn, dataFim, cnpjEmpresa, b.getRegistrosC100());
            }
            b.setNatOperacao(this.getNatOperacaoNFCeBlocoC100(dataIn, dataFim, cnpjEmpresa));
            b.setPlanoContas(this.getPlanoContasNFCeBlocoC100(dataIn, dataFim, cnpjEmpresa));
        }
        return b;
    }

    /**
     * Returns one RegC100 per query row that passes the entry/exit filter. The left join on
     * condicoesPagamento keeps documents that have no payment condition, giving them a null
     * tpCond. dataEmissao is selected twice so it fills both the emission date and the entry/exit
     * date.
     */
    private List<RegC100> getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa, List<IncidenciaPisCofins> incidenciasExcluidas) {
        Session s = CoreBdUtil.getInstance().getSession();

        String hql = "select n.naturezaOperacao.entradaSaida as entSai, n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.situacaoDocumento.codigo as sitDoc, n.serie as serie, n.numero as numNota, n.chaveNFCe as chaveNfe, "
                + "n.dataEmissao as dataEmissao, n.dataEmissao as dataEntSai, n.totalizadores.valorTotalNFe as valorTotal, "
                + "n.totalizadores.valorTotalDosProdutosServicos as valorProdServ, "
                + "cp.tpCondicao as tpCond, n.totalizadores.valorTotalFrete as vlrFrete, "
                + "n.totalizadores.valorTotalSeguro as vlrSeguro, n.totalizadores.valorTotalDesconto as vlrDesconto, "
                + "n.totalizadores.valorTotalDespAcessorias as vlrDespAcess, n.totalizadores.baseCalculoICMS as bcIcms, "
                + "n.totalizadores.valorTotalICMS as vlrIcms, n.totalizadores.valorTotalPIS as vlrPis, "
                + "n.totalizadores.valorTotalCOFINS as vlrCofins, n.identificador as identificador from NFCe n "
                + " left join n.condicoesPagamento cp where "
                + " n.dataEmissao between :dataIn and :dataFim and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + "and n.status <> 102";

        Query q = s.createQuery(hql);
        // Binds the period ends with setDate, so they are passed as date values for the between
        // comparison.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // Turns each result row into a map keyed by the "as" aliases above; the loop reads every
        // field back by those alias names.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Short entradaSaida = (Short) h.get("entSai");
            Double valorPis = (Double) h.get("vlrPis");
            Double valorCofins = (Double) h.get("vlrCofins");

            // Keeps every document whose nature has entradaSaida 1. A document with entradaSaida 2
            // is kept only when its PIS total or its COFINS total is above zero. Example: entSai 2
            // with vlrPis 0.0 and vlrCofins 0.0 is skipped, while entSai 2 with vlrPis 1.5 is
            // kept. Any other code is dropped. A null entSai, vlrPis or vlrCofins makes the
            // comparison throw NullPointerException through unboxing.
            if (entradaSaida.equals((short) 1) || (entradaSaida.equals((short) 2) && ((valorPis > 0) || (valorCofins > 0)))) {
                RegC100 r = new RegC100();
                // The document number arrives as a Long and is narrowed to int.
                r.setNumeroDoc(((Long) h.get("numNota")).intValue());

                System.out.println("NFCe: " + r.getNumeroDoc().toString());

                r.setChaveNFe((String) h.get("chaveNfe"));
                // Maps entradaSaida 2 to 0. Only code 1 reaches the else branch, and it maps to 1.
                if (entradaSaida.equals((short) 2)) {
                    r.setEntSaiNatOP(0);
                } else {
                    r.setEntSaiNatOP(1);
                }
                r.setCodModDocFiscal((String) h.get("codModFiscal"));
                r.setCodSituacaoDoc((String) h.get("sitDoc"));
                r.setDataEmissao((Date) h.get("dataEmissao"));
                r.setDataEntSaida((Date) h.get("dataEntSai"));
                r.setIndTipoEmitente(0);

                // A document with no joined payment condition gets 2 as its payment-type
                // indicator.
                if (((Short) h.get("tpCond")) != null) {
                    r.setIndTipoPagamento(((Short) h.get("tpCond")));
                } else {
                    r.setIndTipoPagamento((short) 2); // Outros
                }

                r.setIndicadorTipoFrete(9); // sem frete
                r.setSerie((String) h.get("serie"));
                r.setValorAbatNT(0.0); // Não tem.

                r.setValorBCIcms((Double) h.get("bcIcms"));

                r.setValorBCIcmsST(0.0); // Não tem.
                r.setValorCofins((Double) h.get("vlrCofins"));
                r.setValorCofinsSt(0.0); // Não tem.
                r.setValorDesconto((Double) h.get("vlrDesconto"));
                r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
                r.setValorDoc((Double) h.get("valorTotal"));
                r.setValorFrete((Double) h.get("vlrFrete"));
                r.setValorICMS((Double) h.get("vlrIcms"));
                r.setValorIcmsST(0.0); // Não tem.
                r.setValorIpi(0.0); // Não tem.
                r.setValorPis((Double) h.get("vlrPis"));
                r.setValorPisSt(0.0); // Não tem.
                r.setValorSeguro((Double) h.get("vlrSeguro"));
                r.setValorTotMercadorias((Double) h.get("valorProdServ"));
                // The identificador is the key that the item methods compare against each item's
                // idNota when they attach items to this header.
                r.setIdentificador((Long) h.get("identificador"));

                toRet.add(r);
            }

        }

        return toRet;
    }

    /**
     * Loads item totals summed per document, CFOP, PIS/COFINS CST and rate, account code,
     * revenue-nature code and the product's own PIS/COFINS rates. For rows whose PIS CST and
     * revenue nature match a configured monofasic pair, it swaps the rates for the product rates.
     * It then merges rows that have become identical and attaches them to the non-cancelled
     * headers in notas.
     */
    private void getItensDocumentoNFCeBlocoC100AgrupadosMonofasico(Date dataIn, Date dataFim, String cnpjEmpresa, List<RegC100> notas, List<SpedPisCofinsIncMonofasico> incidenciasMonofasico) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The path n.nfCeCaixa.contaValorCaixa.planoConta is an implicit HQL join, which is an
        // inner join. Items of documents without that path are therefore not returned. The
        // natureza de receita is left-joined, so items without one still appear, with a null code.
        String query = "select "
                + "  sum(p.valorTotal) as valorTotal, "
                + "sum(p.valorDesconto) as valorDesconto, "
                + "p.cfop.codigo as cfop, "
                + "pp.incidenciaPisCofins.codigo as codIncidenciaPis, "
                + "pp.aliquota as aliquotaPis, "
                + "sum(pp.valorBaseCalculo) as bcPis, "
                + "sum(pp.valor) as vrPis, "
                + "cc.incidenciaPisCofins.codigo as codIncidenciaCofins, "
                + "cc.aliquota as aliquotaCofins, "
                + "sum(cc.valorBaseCalculo) as bcCofins, "
                + "sum(cc.valor) as vrCofins, "
                + "n.nfCeCaixa.contaValorCaixa.planoConta.codigo as codPlanoConta, "
                + "n.identificador as idNota, nat.codigo as codNatReceitaPisCofins, "
                + "p.produto.aliquotaPis as aliquotaPisProduto, "
                + "p.produto.aliquotaCofins as aliquotaCofinsProduto "
                + "from NFCe n inner join n.itens p inner join p.pis pp  inner join p.cofins cc left join pp.natReceitaPisCofins nat  where "
                + " n.dataEmissao between :dataIn and :dataFim  and "
                + "n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa and "
                + "n.status <> 102 and "
                + "p.status = :ativo "
                + "group by "
                + "p.cfop.codigo, "
                + "pp.incidenciaPisCofins.codigo, "
                + "pp.aliquota, "
                + "cc.incidenciaPisCofins.codigo, "
                + "cc.aliquota, "
                + "n.nfCeCaixa.contaValorCaixa.planoConta.codigo,  n.identificador, "
                + "nat.codigo, "
                + "p.produto.aliquotaPis, "
                + "p.produto.aliquotaCofins";

        Query q = s.createQuery(query);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // Only items whose status equals 1 are summed.
        q.setLong("ativo", 1L);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List<RegC175> itens = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC175 r = new RegC175();
            r.setIdNota((Long) h.get("idNota"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setCfop((String) h.get("cfop"));
            r.setCstPis((String) h.get("codIncidenciaPis"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            r.setCstCofins((String) h.get("codIncidenciaCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));

            String codNatRecPisCofins = (String) h.get("codNatReceitaPisCofins");
            // Checks every configured monofasic pair against the row's PIS CST and revenue-nature
            // code. On a match, both rates are replaced by the product's rates. When several pairs
            // match, the last match sets the values, and each match writes the same two product
            // fields.
            for (SpedPisCofinsIncMonofasico cstMonofasico : incidenciasMonofasico) {
                if (ToolMethods.isEquals(cstMonofasico.getIncidenciaPisCofins().getCodigo(), r.getCstPis())
                        && ToolMethods.isEquals(cstMonofasico.getNatReceitaPisCofins().getCodigo(), codNatRecPisCofins)) {
                    r.setAliqPis((Double) h.get("aliquotaPisProduto"));
                    r.setAliqCofins((Double) h.get("aliquotaCofinsProduto"));
                }

            }
            // The PIS base is copied only when the final PIS rate is above zero; otherwise it
            // keeps RegC175's default. Example: aliqPis 0.0 with bcPis 100.0 leaves the base
            // uncopied, while aliqPis 1.65 copies 100.0. A null rate would throw when unboxed
            // here.
            if (r.getAliqPis() > 0) {
                r.setVlrBCPis((Double) h.get("bcPis"));
            }

            if (r.getAliqCofins() > 0) {
                r.setBcCofins((Double) h.get("bcCofins"));
            }
            String codPlanoConta = (String) h.get("codPlanoConta");
            // A null account code leaves the item's accounting-account field unset.
            if (codPlanoConta != null) {
                r.setCodContaContabil(codPlanoConta);
            }

            itens.add(r);
        }

        // A second pass is needed because the query also grouped by revenue nature and product
        // rates. After the rate swap, rows that differ only in those columns can share every
        // reported key. Each row is compared with the merged list so far; the first row with a
        // given key is kept and later ones are added into it. Example: two rows for document 10,
        // CFOP 5102, both now with aliqPis 0.65, and item values 100.0 and 50.0 become one row
        // with valorItem 150.0.
        List<RegC175> itensAgrupados = new ArrayList<RegC175>();
        for (RegC175 i : itens) {
            boolean achou = false;
            for (RegC175 ii : itensAgrupados) {
                if (ToolMethods.isEquals(i.getIdNota(), ii.getIdNota())
                        && ToolMethods.isEquals(i.getCfop(), ii.getCfop())
                        && ToolMethods.isEquals(i.getAliqPis(), ii.getAliqPis())
                        && ToolMethods.isEquals(i.getAliqCofins(), ii.getAliqCofins())
                        && ToolMethods.isEquals(i.getCstPis(), ii.getCstPis())
                        && ToolMethods.isEquals(i.getCstCofins(), ii.getCstCofins())
                        && ToolMethods.isEquals(i.getCodContaContabil(), ii.getCodContaContabil())) {
                    ii.setValorDesconto(ii.getValorDesconto() + i.getValorDesconto());
                    ii.setValorItem(ii.getValorItem() + i.getValorItem());
                    ii.setBcCofins(ii.getBcCofins() + i.getBcCofins());
                    ii.setVlrBCPis(ii.getVlrBCPis() + i.getVlrBCPis());
                    ii.setVlrPis(ii.getVlrPis() + i.getVlrPis());
                    ii.setVlrCofins(ii.getVlrCofins() + i.getVlrCofins());
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                itensAgrupados.add(i);
            }
        }

        // Documents with situation code 02, 03, 04 or 05 receive no items; every other header gets
        // each merged item whose idNota equals its identificador. Items whose idNota matches no
        // header are simply not attached. A null situation code would throw on equalsIgnoreCase.
        for (RegC100 r : notas) {
            String sitDoc = r.getCodSituacaoDoc();
            boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
            if (!docCancInut) {
                for (RegC175 item : itensAgrupados) {
                    if (ToolMethods.isEquals(r.getIdentificador(), item.getIdNota())) {
                        r.getItensNFCe().add(item);
                    }
                }
            }
        }
    }

    /**
     * Same item query as the monofasic variant, but without the revenue-nature and product-rate
     * columns in the select and group by. Rates are never swapped, so each grouped query row
     * becomes one RegC175 with no merge pass. Attachment to the headers follows the same
     * situation-code rule.
     */
    private void getItensDocumentoNFCeBlocoC100Agrupados(Date dataIn, Date dataFim, String cnpjEmpresa, List<RegC100> notas) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select "
                + "  sum(p.valorTotal) as valorTotal, "
                + "sum(p.valorDesconto) as valorDesconto, "
                + "p.cfop.codigo as cfop, "
                + "pp.incidenciaPisCofins.codigo as codIncidenciaPis, "
                + "pp.aliquota as aliquotaPis, "
                + "sum(pp.valorBaseCalculo) as bcPis, "
                + "sum(pp.valor) as vrPis, "
                + "cc.incidenciaPisCofins.codigo as codIncidenciaCofins, "
                + "cc.aliquota as aliquotaCofins, "
                + "sum(cc.valorBaseCalculo) as bcCofins, "
                + "sum(cc.valor) as vrCofins, "
                + "n.nfCeCaixa.contaValorCaixa.planoConta.codigo as codPlanoConta, "
                + "n.identificador as idNota "
                + "from NFCe n inner join n.itens p inner join p.pis pp  inner join p.cofins cc left join pp.natReceitaPisCofins nat  where "
                + " n.dataEmissao between :dataIn and :dataFim  and "
                + "n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa and "
                + "n.status <> 102 and "
                + "p.status = :ativo "
                + "group by "
                + "p.cfop.codigo, "
                + "pp.incidenciaPisCofins.codigo, "
                + "pp.aliquota, "
                + "cc.incidenciaPisCofins.codigo, "
                + "cc.aliquota, "
                + "n.nfCeCaixa.contaValorCaixa.planoConta.codigo,  n.identificador";

        Query q = s.createQuery(query);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setLong("ativo", 1L);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List<RegC175> itens = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC175 r = new RegC175();
            r.setIdNota((Long) h.get("idNota"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setCfop((String) h.get("cfop"));
            r.setCstPis((String) h.get("codIncidenciaPis"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            r.setCstCofins((String) h.get("codIncidenciaCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));

            // As in the monofasic variant, the bases are copied only when the query's own PIS or
            // COFINS rate is above zero.
            if (r.getAliqPis() > 0) {
                r.setVlrBCPis((Double) h.get("bcPis"));
            }

            if (r.getAliqCofins() > 0) {
                r.setBcCofins((Double) h.get("bcCofins"));
            }
            String codPlanoConta = (String) h.get("codPlanoConta");
            if (codPlanoConta != null) {
                r.setCodContaContabil((String) h.get("codPlanoConta"));
            }

            itens.add(r);
        }

        // Skips headers in situations 02, 03, 04 and 05; the others collect every item row whose
        // idNota equals their identificador.
        for (RegC100 r : notas) {
            String sitDoc = r.getCodSituacaoDoc();
            boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
            if (!docCancInut) {
                for (RegC175 item : itens) {
                    if (ToolMethods.isEquals(r.getIdentificador(), item.getIdNota())) {
                        r.getItensNFCe().add(item);
                    }
                }
            }
        }
    }

    /**
     * Returns one Reg400 per distinct operation nature among documents in the period whose
     * situation code is 00, 01, 06, 07 or 08. Unlike the header query, this one filters on
     * situation code, so a nature used only by documents in other situations is not listed.
     */
    private List<Reg400> getNatOperacaoNFCeBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " n.naturezaOperacao.identificador as idNatOperacao, "
                + "n.naturezaOperacao.descricao as descNatOperacao from NFCe n "
                + " where n.dataEmissao between :dataIn and :dataFim and "
                + "n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  "
                + "n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and n.status <> 102");
        // The five situation codes fill the five placeholders of the OR clause one by one; adding
        // a code needs both a new placeholder and a new binding.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg400 r = new Reg400();
            r.setIdNatOperacao((Long) h.get("idNatOperacao"));
            r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one Reg500 per distinct account reached through
     * n.nfCeCaixa.contaValorCaixa.planoConta for documents in the period with situation 00, 01,
     * 06, 07 or 08. That path is an implicit inner join, so documents without it add nothing. The
     * selected naturezaOperacaoPC path also takes part in that join.
     */
    private List<Reg500> getPlanoContasNFCeBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  "
                + "n.nfCeCaixa.contaValorCaixa.planoConta.identificador as idPlanoCred, "
                + "n.nfCeCaixa.contaValorCaixa.planoConta.dataCadastro as dataCadastroCred, "
                + "n.nfCeCaixa.contaValorCaixa.planoConta.marca as marcaCred, "
                + "n.nfCeCaixa.contaValorCaixa.planoConta.codigo as codContaCred, "
                + "n.nfCeCaixa.contaValorCaixa.planoConta.descricao as descricaoContaCred, "
                + "n.nfCeCaixa.contaValorCaixa.planoConta.naturezaOperacaoPC.codigo as natOpPC from NFCe n "
                + " where  n.dataEmissao between :dataIn and :dataFim and "
                + "n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  "
                + "n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and n.status <> 102");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoCred");
            // Rows whose account identifier is null or not above zero are skipped. Example: an
            // idPlanoCred of 0 produces no Reg500.
            if (idPlanoContaCred != null && idPlanoContaCred > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas((Long) h.get("idPlanoCred"));
                r.setDataInclusao((Date) h.get("dataCadastroCred"));
                r.setDescricao((String) h.get("descricaoContaCred"));
                // The marca column is read as an Integer; a different mapped type would fail this
                // cast at run time.
                r.setMarca((Integer) h.get("marcaCred"));
                r.setCodigo((String) h.get("codContaCred"));
                r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

}
