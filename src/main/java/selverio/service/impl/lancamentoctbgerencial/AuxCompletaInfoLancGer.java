/*
 * Finds the source document that produced a management ledger entry (LancamentoCtbGerencial) by
 * running a fixed chain of HQL queries on the current Hibernate session, one query per kind of
 * origin, and stopping at the first match. Every lookup binds the entry as the "lanc" parameter
 * and returns either null or a HashMap with three keys: "descOrigem" holds readable text with the
 * origin's identifier and, for most kinds, a date formatted by DateUtil; "idOrigem" holds that
 * identifier; "object" holds the matched entity. When no lookup matches, the caller receives an
 * empty map instead of null.
 */
package selverio.service.impl.lancamentoctbgerencial;

import selverio.model.vo.AberturaPeriodo;
import selverio.model.vo.AdiantamentoViagem;
import selverio.model.vo.BaixaBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.IntegracaoComunicadoProducao;
import selverio.model.vo.IntegracaoRequisicao;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.MovimentoBancario;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.ProvisaoDec;
import selverio.model.vo.ProvisaoFerias;
import selverio.model.vo.Titulo;

import java.util.HashMap;

import selverio.database.mentor.CoreBdUtil;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Has no fields, so creating a new instance for each call, as the service does, keeps no state
 * between requests.
 */
class AuxCompletaInfoLancGer {

    /**
     * The order of the chain sets the priority. A later lookup runs only while result is still
     * null, so an entry linked to both a Titulo and a BaixaTitulo is reported as a Titulo. The
     * declared type is Object, but the value returned is always a HashMap and never null.
     */
    public Object findDadosLancGerencial(LancamentoCtbGerencial l) {
        HashMap result = null;
        result = findOrigemTitulo(l);
        if (result == null) {
            result = findOrigemMovBancario(l);
        }
        if (result == null) {
            result = findOrigemDepBem(l);
        }
        if (result == null) {
            result = findOrigemRequisicao(l);
        }
        if (result == null) {
            result = findOrigemLanSaidaItem(l);
        }
        if (result == null) {
            result = findOrigemBaixaTitulosLiquidacao(l);
        }
        if (result == null) {
            result = findOrigemBaixaTitulos(l);
        }
        if (result == null) {
            result = findOrigemMovimentoFolha(l);
        }
        if (result == null) {
            result = findOrigemComProducao(l);
        }
        if (result == null) {
            result = findOrigemProvisao13(l);
        }
        if (result == null) {
            result = findOrigemBaixaBem(l);
        }
        if (result == null) {
            result = findOrigemProvisaoFerias(l);
        }
        if (result == null) {
            result = findOrigemFechamAdiantamentoViagem(l);
        }
        // With no origin found, each of the three keys reads as null from the empty map, so
        // callers can skip a separate null check on the map itself.
        if (result == null) {
            result = new HashMap();
        }

        return result;
    }

    /**
     * Matches a Titulo whose lancCtbGerencial collection contains the entry. For example, title 15
     * gives "Título nr: 15 emitido em " followed by its formatted issue date.
     */
    private HashMap findOrigemTitulo(LancamentoCtbGerencial l) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct t from Titulo t "
                + "inner join t.lancCtbGerencial l where l = :lanc");
        q.setEntity("lanc", l);
        // Limiting the query to one row keeps uniqueResult from throwing when several rows match.
        // The query has no order by, so when there are several matches, the database decides which
        // one comes back. Every lookup below follows the same pattern.
        q.setMaxResults(1);

        Titulo t = (Titulo) q.uniqueResult();
        if (t!=null){
            HashMap h = new HashMap();
            h.put("descOrigem", "Título nr: " + t.getIdentificador() + " emitido em " + DateUtil.dateToStr(t.getDataEmissao()));
            h.put("idOrigem", t.getIdentificador());
            h.put("object", t);
            return h;
        }
        return null;
    }

    private HashMap findOrigemMovBancario(LancamentoCtbGerencial l) {
        Session s = CoreBdUtil.getInstance().getSession();
        // A movement matches when one of its counterpart lines has this entry in
        // lancamentoCtbGerencial. The exists subquery checks that the joined counterpart c is that
        // line.
        Query q = s.createQuery("select distinct t from MovimentoBancario t "
                + "inner join t.contraPartMovimentoBancario c where "
                + "exists(select cp from ContraPartMovimentoBancario cp where cp.lancamentoCtbGerencial=:lanc and cp = c)");
        q.setEntity("lanc", l);
        q.setMaxResults(1);

        MovimentoBancario t = (MovimentoBancario) q.uniqueResult();
        if (t!=null){
            HashMap h = new HashMap();
            h.put("descOrigem", "Movimento Financeiro nr: " + t.getIdentificador() + " emitido em " + DateUtil.dateToStr(t.getDataLancamento()));
            h.put("idOrigem", t.getIdentificador());
            h.put("object", t);
            return h;
        }
        return null;
    }

    private HashMap findOrigemDepBem(LancamentoCtbGerencial l) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The result is the DepreciacaoCiap reached through the depreciation row's
        // itemCiapDepreciacaoBaixaBem, not the DepreciacaoBem row. So "object" holds the CIAP
        // depreciation, and the date shown is its periodo.
        Query q = s.createQuery("select distinct t.itemCiapDepreciacaoBaixaBem.depreciacaoCiap from DepreciacaoBem t "
                + "where t.lancamentoCtbGerencial=:lanc");
        q.setEntity("lanc", l);
        q.setMaxResults(1);

        DepreciacaoCiap t = (DepreciacaoCiap) q.uniqueResult();
        if (t!=null){
            HashMap h = new HashMap();
            h.put("descOrigem", "Depreciação Bem nr: " + t.getIdentificador() + " emitido em " + (DateUtil.dateToStr(t.getPeriodo())));
            h.put("idOrigem", t.getIdentificador());
            h.put("object", t);
            return h;
        }
        return null;
    }

    private HashMap findOrigemRequisicao(LancamentoCtbGerencial l) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The entry is linked to a requisition item, but the result is the item's parent
        // IntegracaoRequisicao. Its description has no date.
        Query q = s.createQuery("select distinct t.integracaoRequisicao from "
                + "IntegracaoRequisicaoItem t inner join t.lancamentosCtbGerencial l where l=:lanc");
        q.setEntity("lanc", l);
        q.setMaxResults(1);

        IntegracaoRequisicao t = (IntegracaoRequisicao) q.uniqueResult();
        if (t!=null){
            HashMap h = new HashMap();
            h.put("descOrigem", "Integração Requisição nr: " + t.getIdentificador());
            h.put("idOrigem", t.getIdentificador());
            h.put("object", t);
            return h;
        }
        return null;
    }

    private HashMap findOrigemLanSaidaItem(LancamentoCtbGerencial l) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Goes from the output-entry row through its invoice item to the third-party
        // NotaFiscalTerceiros. The date shown is the invoice's entry date.
        Query q = s.createQuery("select distinct i.itemNotaTerceiros.notaFiscalTerceiros from "
                + "LancCtoSaidaItemNota i where i.lancCtbGerencial=:lanc");
        q.setEntity("lanc", l);
        q.setMaxResults(1);

        NotaFiscalTerceiros t = (NotaFiscalTerceiros) q.uniqueResult();
        if (t!=null){
            HashMap h = new HashMap();
            h.put("descOrigem", "NF identificador nr: " + t.getIdentificador() + " com entrada em " + DateUtil.dateToStr(t.getDataEntrada()));
            h.put("idOrigem", t.getIdentificador());
            h.put("object", t);
            return h;
        }
        return null;
    }

    /**
     * Matches a BaixaTitulo whose settlement-side association lancCTbGerencialLiquidacao holds the
     * entry. It returns the GrupoDeBaixa reached through grupoDeBaixaFormas.
     */
    private HashMap findOrigemBaixaTitulosLiquidacao(LancamentoCtbGerencial l) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct b.grupoDeBaixaFormas.grupoDeBaixa from BaixaTitulo b inner join b.lancCTbGerencialLiquidacao l where l=:lanc");
        q.setEntity("lanc", l);
        q.setMaxResults(1);

        GrupoDeBaixa b = (GrupoDeBaixa) q.uniqueResult();
        if (b!=null){
            HashMap h = new HashMap();
            h.put("descOrigem", "Baixa titulo identificador nr: " + b.getIdentificador() + " com entrada em " + DateUtil.dateToStr(b.getDataLiquidacao()));
            h.put("idOrigem", b.getIdentificador());
            h.put("object", b);
            return h;
        }
        return null;
    }

    /**
     * Same as the lookup above, but through BaixaTitulo's lancamentoCtbGerencial association. Both
     * build identical maps, so a caller cannot tell which association matched. Because settlement
     * is checked first, it wins when both match.
     */
    private HashMap findOrigemBaixaTitulos(LancamentoCtbGerencial l) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct b.grupoDeBaixaFormas.grupoDeBaixa from BaixaTitulo b inner join b.lancamentoCtbGerencial l where l=:lanc");
        q.setEntity("lanc", l);
        q.setMaxResults(1);

        GrupoDeBaixa b = (GrupoDeBaixa) q.uniqueResult();
        if (b!=null){
            HashMap h = new HashMap();
            h.put("descOrigem", "Baixa titulo identificador nr: " + b.getIdentificador() + " com entrada em " + DateUtil.dateToStr(b.getDataLiquidacao()));
            h.put("idOrigem", b.getIdentificador());
            h.put("object", b);
            return h;
        }
        return null;
    }

    private HashMap findOrigemMovimentoFolha(LancamentoCtbGerencial l){
        Session s = CoreBdUtil.getInstance().getSession();
        // The elements of lancsGerenciais are link rows, so the entry is compared with their
        // lancamentoGerencial property rather than with the joined element itself. The result is
        // the movement's AberturaPeriodo, dated by its dataFinal.
        Query q = s.createQuery("select distinct m.aberturaPeriodo from MovimentoFolha m inner join m.lancsGerenciais l where l.lancamentoGerencial=:lanc");
        q.setEntity("lanc", l);
        q.setMaxResults(1);

        AberturaPeriodo b = (AberturaPeriodo) q.uniqueResult();
        if (b!=null){
            HashMap h = new HashMap();
            h.put("descOrigem", "Movimento Folha identificador nr: " + b.getIdentificador() + " com entrada em " + DateUtil.dateToStr(b.getDataFinal()));
            h.put("idOrigem", b.getIdentificador());
            h.put("object", b);
            return h;
        }
        return null;
    }

    private HashMap findOrigemBaixaBem(LancamentoCtbGerencial l){
        Session s = CoreBdUtil.getInstance().getSession();
        // Unlike most lookups here, BaixaBem is matched directly on its own lancamentoGerencial
        // property, with no join.
        Query q = s.createQuery("select distinct m from BaixaBem m where m.lancamentoGerencial=:lanc");
        q.setEntity("lanc", l);
        q.setMaxResults(1);

        BaixaBem b = (BaixaBem) q.uniqueResult();
        if (b!=null){
            HashMap h = new HashMap();
            h.put("descOrigem", "Baixa Bem identificador nr: " + b.getIdentificador() + " com entrada em " + DateUtil.dateToStr(b.getDataBaixa()));
            h.put("idOrigem", b.getIdentificador());
            h.put("object", b);
            return h;
        }
        return null;
    }

    private HashMap findOrigemComProducao(LancamentoCtbGerencial lancamentoCtbGerencial) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Goes from a production-notice item that holds the entry to the item's
        // IntegracaoComunicadoProducao. No date is added to the description.
        Query q = s.createQuery("SELECT DISTINCT c FROM IntegracaoComProducaoItem m INNER JOIN m.integracaoComunicadoProd c INNER JOIN m.lancamentosCtbGerencial l WHERE l = :lanc");
        q.setEntity("lanc", lancamentoCtbGerencial);
        q.setMaxResults(1);

        IntegracaoComunicadoProducao b = (IntegracaoComunicadoProducao) q.uniqueResult();
        if (b!=null){
            HashMap h = new HashMap();
            h.put("descOrigem", "Integração Comunicado Producao identificador nr: " + b.getIdentificador() );
            h.put("idOrigem", b.getIdentificador());
            h.put("object", b);
            return h;
        }
        return null;
    }

    private HashMap findOrigemProvisao13(LancamentoCtbGerencial l){
        Session s = CoreBdUtil.getInstance().getSession();
        // Matches a ProvisaoDec whose lancsGerencial collection contains the entry. The date shown
        // is dataCadastro, the same field the vacation provision below uses.
        Query q = s.createQuery("select distinct m from ProvisaoDec m inner join m.lancsGerencial l where l=:lanc");
        q.setEntity("lanc", l);
        q.setMaxResults(1);

        ProvisaoDec b = (ProvisaoDec) q.uniqueResult();
        if (b!=null){
            HashMap h = new HashMap();
            h.put("descOrigem", "Provisao 13 identificador nr: " + b.getIdentificador() + " com entrada em " +DateUtil.dateToStr(b.getDataCadastro()) );
            h.put("idOrigem", b.getIdentificador());
            h.put("object", b);
            return h;
        }
        return null;
    }

    private HashMap findOrigemProvisaoFerias(LancamentoCtbGerencial l){
        Session s = CoreBdUtil.getInstance().getSession();
        // Same query shape as the 13th-salary provision, applied to ProvisaoFerias.
        Query q = s.createQuery("select distinct m from ProvisaoFerias m inner join m.lancsGerencial l where l=:lanc");
        q.setEntity("lanc", l);
        q.setMaxResults(1);

        ProvisaoFerias b = (ProvisaoFerias) q.uniqueResult();
        if (b!=null){
            HashMap h = new HashMap();
            h.put("descOrigem", "Provisao Ferias identificador nr: " + b.getIdentificador() + " com entrada em "+DateUtil.dateToStr(b.getDataCadastro()) );
            h.put("idOrigem", b.getIdentificador());
            h.put("object", b);
            return h;
        }
        return null;
    }

    private HashMap findOrigemFechamAdiantamentoViagem(LancamentoCtbGerencial l) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The entry belongs to the closing record FechamAdiantamentoViagem, but the result is its
        // AdiantamentoViagem, dated by dataFechamento. This lookup runs last, so it applies only
        // when none of the earlier origins matched.
        Query q = s.createQuery("select distinct m.adiantamentoViagem from FechamAdiantamentoViagem m inner join "
                + "m.lancamentoCtbGerencial l where l=:lanc");
        q.setEntity("lanc", l);
        q.setMaxResults(1);

        AdiantamentoViagem b = (AdiantamentoViagem) q.uniqueResult();
        if (b!=null){
            HashMap h = new HashMap();
            h.put("descOrigem", "Fechamento diantamento Viagem Ferias identificador nr: " + b.getIdentificador() + " com entrada em "+DateUtil.dateToStr(b.getDataFechamento()) );
            h.put("idOrigem", b.getIdentificador());
            h.put("object", b);
            return h;
        }
        return null;
    }

}
