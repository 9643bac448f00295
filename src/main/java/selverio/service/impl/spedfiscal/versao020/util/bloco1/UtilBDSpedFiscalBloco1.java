/*
 * Builds SPED Fiscal Block 1 register objects for a company and period, either from HQL queries or
 * from ICMS entities that are already loaded. getReg1600 runs two queries with the same coupon
 * filters: one totals debit and credit card payments per participant, and the other collects those
 * participants as Reg150 records. getReg1900 gets the ICMS apportionments from the Block E utility
 * and turns each sub-apportionment into a Reg1900 → Reg1910 → Reg1920 chain, with Reg1921,
 * Reg1922, Reg1923 and Reg1926 children. Every query opens its session through the CoreBdUtil
 * singleton, and the class keeps no fields, so its methods can be called in any order.
 */
package selverio.service.impl.spedfiscal.versao020.util.bloco1;

import selverio.model.vo.AjustesSubApuracaoICMS;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.ItemSubApIcmsDoc;
import selverio.model.vo.ItemSubApIcmsProc;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.ObrigSubApuracaoIcms;
import selverio.model.vo.SubApuracaoICMS;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1922;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1923;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao020.util.blocoe.UtilBDSpedFiscalBlocoE;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco1 {

    /**
     * Both lists come from separate queries that filter on the same coupon date range, company and
     * card payment codes. Each Reg1600 participant id should therefore appear among the Reg150
     * participants placed in the same block.
     */
    public Bloco1 getReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco = new Bloco1();
        bloco.setReg1600(getVendasCartaoCredDebReg1600(dataIn, dataFim, emp));
        bloco.setParticipantes(getParticipantesCartaoCredDeb1600(dataIn, dataFim, emp));
        return bloco;
    }    
        
    /**
     * The HQL groups by person and card type, so a person who paid with both card types gets two
     * Reg1600 entries. For example, person 10 with debit payments of 50 and 30 and a credit
     * payment of 100 returns the rows (10, 80, 2) and (10, 100, 6). These become Reg1600(10, debit
     * 80, credit 0) and Reg1600(10, debit 0, credit 100).
     */
    private List<Reg1600> getVendasCartaoCredDebReg1600(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + " p.formasPagCupomFiscal.pessoa.identificador as ID_PESSOA, "
                + " sum(p.valor) as VALOR, "
                + " p.formasPagCupomFiscal.tipoPagamento.codigo as TIPO_CARTAO"
                + " from PagamentoCupomFiscal p "
                + " where p.cupom.dataMovimentacao between :dataIn and :dataFim "
                + " and p.cupom.empresa  = :empresa "
                + " and (p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito) "
                + " group by p.formasPagCupomFiscal.pessoa.identificador, "
                + " p.formasPagCupomFiscal.tipoPagamento.codigo ");
        q.setEntity("empresa", emp);
        // setDate binds a SQL DATE, and HQL between includes both ends, so coupons dated on dataIn
        // and on dataFim are both counted.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // tipo de pagamento 2 = cartão de débito, 6 = cartão de crédito
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        // With this transformer each row becomes a map keyed by the select aliases, so the keys
        // read below must match ID_PESSOA, VALOR and TIPO_CARTAO exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        
        List<Reg1600> aux = new ArrayList<>();
        for (Object o : lista){
            HashMap h = (HashMap) o;
            Reg1600 r = new Reg1600();
            r.setIdParticipante((Long) h.get("ID_PESSOA"));
            Short tipoCartao = (Short) h.get("TIPO_CARTAO");
            // The where clause only lets codes 2 and 6 through, so any row that is not 6 is
            // treated as a debit total. The other total is set to 0.0 rather than left null.
            if (tipoCartao.equals((short) 6)){
                r.setTotalCredito((Double) h.get("VALOR"));
                r.setTotalDebito(0.0);
            } else {
                r.setTotalDebito((Double) h.get("VALOR"));
                r.setTotalCredito(0.0);
            }
            aux.add(r);
        }        
        
        return aux;
    }
    
    private List<Reg150> getParticipantesCartaoCredDeb1600 (Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct covers every selected column, so a person paid by card many times yields one
        // row. Paths such as p.endereco.cidade.uf.pais become implicit inner joins in HQL, so a
        // person with no address, city, state, country or complement is left out.
        Query q = s.createQuery(
                  " select distinct "
                + " p.identificador as idPessoa, "
                + " p.endereco.numero as numero, "
                + " p.endereco.logradouro as logradouro, "
                + " p.endereco.complemento as complemento, "
                + " p.endereco.bairro as bairro, "
                + " p.complemento.cnpj as cnpj, "
                + " p.complemento.inscEst as inscEst, "
                + " p.complemento.suframa as suframa, "
                + " p.nome as nome, "
                + " p.endereco.cidade.uf.pais.codIbge as codPais, "
                + " p.endereco.cidade.uf.codIbge as codUf, "
                + " p.endereco.cidade.codIbge as codCidade "
                + " from PagamentoCupomFiscal pag "
                + " inner join pag.formasPagCupomFiscal f "
                + " inner join f.pessoa p "
                + " where pag.cupom.dataMovimentacao between :dataIn and :dataFim "
                + " and pag.cupom.empresa  = :empresa "
                + " and (pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito) "
                );
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        // The map keys are the lower-case aliases of this query, not the upper-case ones used by
        // the Reg1600 query.
        List<Reg150> toRet = new ArrayList<>();
        for (Object o : lista){
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));            
            r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }
        return toRet;
    }
    
    public Bloco1 getReg1900(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco = new Bloco1();
        // The apportionments come from the Block E utility for the same period and company. Each
        // sub-apportionment of each one becomes one Reg1900, added in the order the lists return
        // them.
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, emp);
        for (Object o : apuracoesIcms) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            for (SubApuracaoICMS s : ap.getSubApuracao()) {
                bloco.getReg1900().add(getBloco1900(s, dataIn, dataFim));
            }
        }
        return bloco;
    }

    private Reg1900 getBloco1900(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1900 r = new Reg1900();
        r.setIndicadorApuracao(getIndicadorSubApuracao(s));
        r.setDescricaoComplementar(s.getDescricao());
        // Each Reg1900 gets exactly one Reg1910.
        r.getRegistros1910().add((getBloco1910(s, dataIn, dataFim)));
        return r;
    }

    // converte o indicador interno da sub-apuração (1 a 6) para o código do SPED (3 a 8)
    private Short getIndicadorSubApuracao(SubApuracaoICMS s) {
        // Value 1 maps to 3, 2 to 4, and so on up to 6 to 8.
        if (s.getIndicadorSubApuracao().equals((short) 1)) {
            return 3;
        }
        if (s.getIndicadorSubApuracao().equals((short) 2)) {
            return 4;
        }
        if (s.getIndicadorSubApuracao().equals((short) 3)) {
            return 5;
        }
        if (s.getIndicadorSubApuracao().equals((short) 4)) {
            return 6;
        }
        if (s.getIndicadorSubApuracao().equals((short) 5)) {
            return 7;
        }
        if (s.getIndicadorSubApuracao().equals((short) 6)) {
            return 8;
        }
        // Indicator values outside 1 to 6 give a null SPED indicator instead of an error.
        return null;
    }

    private Reg1910 getBloco1910(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1910 r = new Reg1910();
        // The 1910 period is the reporting period passed to getReg1900, not a date taken from the
        // sub-apportionment.
        r.setDataInicial(dataIn);
        r.setDataFinal(dataFim);
        // Each Reg1910 holds exactly one Reg1920, which carries the sub-apportionment's totals.
        r.getRegistros1920().add(getBloco1920(s));
        return r;
    }

    private Reg1920 getBloco1920(SubApuracaoICMS s) {
        Reg1920 r = new Reg1920();
        // The totals are copied as stored on the sub-apportionment, and nothing is recomputed
        // here. If the stored debit, credit and balance figures disagree, the register shows the
        // same disagreement.
        r.setValorAjustesCreditos(s.getValorAjustesCreditos());
        r.setValorAjustesDebitos(s.getValorAjustesDebitos());
        r.setValorAjustesEstornosCreditos(s.getValorAjustesEstornosCreditos());
        r.setValorAjustesEstornosDebitos(s.getValorAjustesEstornosDebitos());
        r.setValorCreditosEntrada(s.getValorCreditosEntrada());
        r.setValorDebitosSaida(s.getValorDebitosSaida());
        r.setValorDeducoes(s.getValorDeducoes());
        r.setValorIcmsRecolher(s.getValorIcmsRecolher());
        r.setValorRecolherExtraApuracao(s.getValorRecolherExtraApuracao());
        r.setValorSaldoCredorPeriodoAnterior(s.getValorSaldoCredorPeriodoAnterior());
        r.setValorSaldoCredorTransportar(s.getValorSaldoCredorTransportar());
        r.setValorSaldoDevedor(s.getValorSaldoDevedor());
        r.setRegistros1921(getBloco1921(s.getAjustes()));
        r.setRegistros1926(getBloco1926(s.getObrigacoes()));
        return r;
    }

    private List<Reg1921> getBloco1921(List<AjustesSubApuracaoICMS> ajustes) {
        List<Reg1921> lista = new ArrayList<>();
        // Each adjustment becomes one Reg1921, with its process items built as Reg1922 and its
        // document items as Reg1923. An empty adjustment list gives an empty list.
        for (AjustesSubApuracaoICMS a : ajustes) {
            Reg1921 r = new Reg1921();
            // The adjustment code is read through getTipoAjusteApIcms, so every adjustment needs
            // an adjustment type.
            r.setCodAjuste(a.getTipoAjusteApIcms().getCodigo());
            r.setDescricao(a.getDescricaoCompl());
            r.setValor(a.getValorAjuste());
            r.setRegistros1922(getBloco1922(a.getItemSubApIcmsProc()));
            r.setRegistros1923(getBloco1923(a.getItemSubApIcmsDoc()));
            lista.add(r);
        }
        return lista;
    }

    private List<Reg1926> getBloco1926(List<ObrigSubApuracaoIcms> obrigacoes) {
        List<Reg1926> lista = new ArrayList<>();
        for (ObrigSubApuracaoIcms o : obrigacoes) {
            Reg1926 r = new Reg1926();
            // Every obligation needs an obligation type, because its code is read without a null
            // check.
            r.setCodObrigacaoRecolher(o.getObriIcmsRecolher().getCodigo());
            r.setCodigoReceita(o.getCodigoRecolhimento());
            r.setDataVencimento(o.getDataVencimento());
            r.setValor(o.getValor());
            // The process number, indicator and description are filled only when the obligation
            // has a fiscal process. Otherwise those fields stay at the Reg1926 defaults.
            if (o.getProcessoFiscal() != null) {
                r.setNumeroProcesso(o.getProcessoFiscal().getNrProcesso());
                r.setIndicadorProcesso(o.getProcessoFiscal().getTipoProcesso().getCodigo());
                r.setDescricaoProcesso(o.getProcessoFiscal().getDescricao());
            }
            r.setPeriodo(o.getPeriodo());
            r.setDescricaoComplementar(o.getDescricaoComplementar());
            lista.add(r);
        }
        return lista;
    }

    private List<Reg1922> getBloco1922(List<ItemSubApIcmsProc> processos) {
        List<Reg1922> lista = new ArrayList<>();
        for (ItemSubApIcmsProc p : processos) {
            Reg1922 r = new Reg1922();
            // Unlike Reg1926, this register takes the process indicator as a String, hence the
            // toString. The fiscal process and its type are read without a null check, so each
            // process item must have both.
            r.setIndicadorProcesso(p.getProcessoFiscal().getTipoProcesso().getCodigo().toString());
            r.setDescricao(p.getProcessoFiscal().getDescricao());
            r.setDescricaoCompl(p.getProcessoFiscal().getDescricaoComp());
            r.setNrDoc(p.getProcessoFiscal().getNrDocArrecadacao());
            r.setNrProcesso(p.getProcessoFiscal().getNrProcesso());
            r.setValor(p.getValorAjuste());
            lista.add(r);
        }
        return lista;
    }

    private List<Reg1923> getBloco1923(List<ItemSubApIcmsDoc> documentos) {
        List<Reg1923> lista = new ArrayList<>();
        for (ItemSubApIcmsDoc d : documentos) {
            // When an item references both an own note and a third-party note, the own-note branch
            // wins. An item with neither reference adds nothing to the list.
            if (d.getItemNotaPropria() != null) {
                ItemNotaFiscalPropria i = d.getItemNotaPropria();
                NotaFiscalPropria n = i.getNotaFiscalPropria();
                Reg1923 r = new Reg1923();
                r.setChave(n.getChaveNFE());
                // For own notes, the document date is the issue date and the participant is the
                // billing unit's customer.
                r.setDataDoc(n.getDataEmissaoNota());
                r.setIdParticipante(n.getUnidadeFatCliente().getCliente().getPessoa().getIdentificador());
                r.setIdProduto(i.getProduto().getIdentificador());
                r.setModeloDocFiscal(n.getModeloDocFiscal().getCodigo());
                r.setNumeroNota(n.getNumeroNota());
                r.setSerie(n.getSerie());
                r.setValor(d.getValorAjuste());
                lista.add(r);
            } else if (d.getItemNotaTerceiros() != null) {
                ItemNotaTerceiros i = d.getItemNotaTerceiros();
                NotaFiscalTerceiros n = i.getNotaFiscalTerceiros();
                Reg1923 r = new Reg1923();
                r.setChave(n.getChaveNFE());
                // For third-party notes, the document date is the entry date rather than the issue
                // date, and the participant is the billing unit's supplier.
                r.setDataDoc(n.getDataEntrada());
                r.setIdParticipante(n.getUnidadeFatFornecedor().getFornecedor().getPessoa().getIdentificador());
                r.setIdProduto(i.getProduto().getIdentificador());
                r.setModeloDocFiscal(n.getModeloDocFiscal().getCodigo());
                r.setNumeroNota(n.getNumeroNota());
                r.setSerie(n.getSerie());
                r.setValor(d.getValorAjuste());
                lista.add(r);
            }
        }
        return lista;
    }

    public Bloco1 getReg1300(Date dataIn, Date dataFim, Empresa emp){
        Bloco1 bloco = new Bloco1();
        List<HashMap> produtos = getProdutosReg1300(dataIn, dataFim, emp);
        for (HashMap h : produtos){
            Long idProduto = (Long) h.get("idProduto");
            getEncerramentosPorProduto(dataIn, dataFim, emp, idProduto);
        }
        return bloco;
    }

    private List<HashMap> getProdutosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Returns one map per distinct product identifier, reached through the nozzle's grade and
        // color. It looks at closing records whose cash-control closing date falls in the period
        // and whose pump belongs to the company.
        Query q = s.createQuery("select distinct "
                + " b.gradeCor.produtoGrade.produto.identificador as idProduto "
                + " from NFCeEncerranteAbastecimento n "
                + " inner join n.bico b "
                + " where n.controleCaixa.dataFechamento between :dataIn and :dataFim "
                + " and b.bombaCombustivel.empresa  = :empresa ");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        return lista;
    }

    private void getEncerramentosPorProduto(Date dataIn, Date dataFim, Empresa emp, Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                  "select distinct n "
                + " from NFCeEncerranteAbastecimento n "
                + " inner join n.bico b "
                + " where n.controleCaixa.dataFechamento between :dataIn and :dataFim "
                + " and b.bombaCombustivel.empresa  = :empresa "
                + " and b.gradeCor.produtoGrade.produto.identificador = :idProduto ");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);        
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.list();
    }
    
}
