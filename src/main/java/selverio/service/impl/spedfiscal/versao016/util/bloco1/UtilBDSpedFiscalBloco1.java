/*
 * Reads a company's fiscal data for a date range through Hibernate and builds Bloco1 register
 * objects from it. getReg1600 runs two queries over card payments on fiscal coupons, one for
 * per-participant debit and credit totals and one for those participants' address records.
 * getReg1900 takes the ICMS apurations loaded by UtilBDSpedFiscalBlocoE and turns each
 * sub-apuration into a 1900 → 1910 → 1920 tree, whose 1920 holds 1921 adjustments (each with 1922
 * process and 1923 document items) and 1926 obligations. getReg1300 queries fuel-nozzle closing
 * records for each product. Each public method returns a new Bloco1, and each query gets its
 * session from the CoreBdUtil singleton.
 */
package selverio.service.impl.spedfiscal.versao016.util.bloco1;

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
import selverio.service.impl.spedfiscal.versao016.util.blocoe.UtilBDSpedFiscalBlocoE;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields and keeps no state between calls, so callers may create a new instance for each
 * register they need.
 */
public class UtilBDSpedFiscalBloco1 {

    /**
     * The totals and the participant list come from two separate queries. Both use the same date,
     * company and card-code filters, so every participant id in a Reg1600 has a matching Reg150.
     */
    public Bloco1 getReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1600(getVendasCartaoCredDebReg1600(dataIn, dataFim, emp));
        bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(dataIn, dataFim, emp));
        return bloco1;
    }

    private List<Reg1600> getVendasCartaoCredDebReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Sums the payment values for each pair of person identifier and payment-type code, so a
        // person who paid by both debit and credit gives two rows. The between test includes both
        // range ends.
        Query q = s.createQuery(""
                + "select p.formasPagCupomFiscal.pessoa.identificador as ID_PESSOA, "
                + " sum(p.valor) as VALOR, "
                + "p.formasPagCupomFiscal.tipoPagamento.codigo as TIPO_CARTAO "
                + "from PagamentoCupomFiscal p "
                + " where p.cupom.dataMovimentacao between :dataIn and :dataFim and p.cupom.empresa  = :empresa "
                + "and (p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito "
                + "or p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito) "
                + "group by p.formasPagCupomFiscal.pessoa.identificador, "
                + "p.formasPagCupomFiscal.tipoPagamento.codigo"
                + "");
        q.setEntity("empresa", emp);
        // setDate binds the arguments as SQL DATE values, so any time of day in dataIn or dataFim
        // is ignored.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // Codes 2 and 6 go into parameters named for debit and credit, and the loop below tests
        // for the same 6. The query filter and that branch must change together.
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        // Turns each result row into a map keyed by the HQL aliases. The loop reads ID_PESSOA,
        // VALOR and TIPO_CARTAO from that map.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List aux = new ArrayList();
        // Maps each participant id to its record, so later rows update the same Reg1600, while aux
        // keeps the order in which participants first appear. Example: rows (7, code 2, 50.0) and
        // (7, code 6, 120.0) give one record for id 7, with debit 50.0 and credit 120.0.
        HashMap porParticipante = new HashMap();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Long idPessoa = (Long) h.get("ID_PESSOA");
            Reg1600 r = (Reg1600) porParticipante.get(idPessoa);
            if (r == null) {
                r = new Reg1600();
                r.setIdParticipante(idPessoa);
                r.setTotalCredito(0.0);
                r.setTotalDebito(0.0);
                porParticipante.put(idPessoa, r);
                aux.add(r);
            }
            Short tipoCartao = (Short) h.get("TIPO_CARTAO");
            // Each row is one participant and one card type, because the query groups by both.
            // Rows of the same participant are merged into one Reg1600 record, and a total with no
            // row stays zero. Any code other than 6 lands in the
            // debit branch, which is only correct while the query filters to codes 2 and 6.
            if (tipoCartao.equals((short) 6)) {
                r.setTotalCredito((Double) h.get("VALOR"));
            } else {
                r.setTotalDebito((Double) h.get("VALOR"));
            }
        }
        return aux;
    }

    private List<Reg150> getParticipantesCartaoCredDeb1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct is needed because one person can pay with a card many times in the period. It
        // removes repeated rows only when every selected column is equal.
        Query q = s.createQuery(""
                + "select distinct  p.identificador as idPessoa, "
                + "p.endereco.numero as numero, "
                + "p.endereco.logradouro as logradouro, "
                + "p.endereco.complemento as complemento, "
                + "p.endereco.bairro as bairro, "
                + "p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, "
                + "p.complemento.suframa as suframa, "
                + "p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, "
                + "p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade from PagamentoCupomFiscal pag "
                + "inner join pag.formasPagCupomFiscal f "
                + "inner join f.pessoa p "
                + " where pag.cupom.dataMovimentacao between :dataIn and :dataFim and pag.cupom.empresa  = :empresa "
                + "and (pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito "
                + "or pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)"
                + "");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        // Copies each row into a Reg150 as it is, with no formatting or null checks. A column that
        // is null in the database stays null in the record.
        for (Object o : lista) {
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

    /**
     * Makes one Reg1900 for each sub-apuration of each apuration, in the order the lists return
     * them. An apuration with no sub-apurations adds nothing.
     */
    public Bloco1 getReg1900(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, emp);
        for (Object o : apuracoesIcms) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            for (SubApuracaoICMS s : ap.getSubApuracao()) {
                bloco1.getReg1900().add(getBloco1900(s, dataIn, dataFim));
            }
        }
        return bloco1;
    }

    /**
     * Each Reg1900 gets exactly one Reg1910, and that 1910 covers the whole requested period.
     */
    private Reg1900 getBloco1900(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1900 r = new Reg1900();
        r.setIndicadorApuracao(getIndicadorSubApuracao(s));
        r.setDescricaoComplementar(s.getDescricao());
        r.getRegistros1910().add(getBloco1910(s, dataIn, dataFim));
        return r;
    }

    /**
     * Maps sub-apuration indicators 1 to 6 onto 3 to 8 (input n gives n + 2), and any other value
     * gives null. A null indicator throws NullPointerException at the first equals call.
     */
    private Short getIndicadorSubApuracao(SubApuracaoICMS s) {
        if (s.getIndicadorSubApuracao().equals((short) 1)) {
            return (short) 3; // ICMS Normal;
        } else if (s.getIndicadorSubApuracao().equals((short) 2)) {
            return (short) 4; // ICMS ST
        } else if (s.getIndicadorSubApuracao().equals((short) 3)) {
            return (short) 5; // ICMS Diferido
        } else if (s.getIndicadorSubApuracao().equals((short) 4)) {
            return (short) 6; // FECOP
        } else if (s.getIndicadorSubApuracao().equals((short) 5)) {
            return (short) 7; // Conta Gráfica
        } else if (s.getIndicadorSubApuracao().equals((short) 6)) {
            return (short) 8; // G-Nia ICMS complemento UF destino
        } else {
            return null;
        }
    }

    /**
     * The period comes from the method arguments and not from the sub-apuration, so every 1910 in
     * one call has the same dates.
     */
    private Reg1910 getBloco1910(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1910 r = new Reg1910();
        r.setDataInicial(dataIn);
        r.setDataFinal(dataFim);
        r.getRegistros1920().add(getBloco1920(s));
        return r;
    }

    /**
     * Copies the stored totals of the sub-apuration without recalculating or checking them against
     * the child adjustments and obligations attached here.
     */
    private Reg1920 getBloco1920(SubApuracaoICMS s) {
        Reg1920 r = new Reg1920();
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

    /**
     * Makes one Reg1921 per adjustment, in list order. Each one carries its own process items as
     * 1922 records and its document items as 1923 records.
     */
    private List<Reg1921> getBloco1921(List<AjustesSubApuracaoICMS> ajustes) {
        List<Reg1921> lista = new ArrayList<>();
        for (AjustesSubApuracaoICMS a : ajustes) {
            Reg1921 r = new Reg1921();
            r.setCodAjuste(a.getTipoAjusteApIcms().getCodigo());
            r.setDescricao(a.getDescricaoCompl());
            r.setValor(a.getValorAjuste());
            r.setRegistros1922(getBloco1922(a.getItemSubApIcmsProc()));
            r.setRegistros1923(getBloco1923(a.getItemSubApIcmsDoc()));
            lista.add(r);
        }
        return lista;
    }

    /**
     * Makes one Reg1926 per obligation. The three process fields are filled only when a
     * processoFiscal is linked, and otherwise keep the Reg1926 defaults.
     */
    private List<Reg1926> getBloco1926(List<ObrigSubApuracaoIcms> obrigacoes) {
        List<Reg1926> lista = new ArrayList<>();
        for (ObrigSubApuracaoIcms o : obrigacoes) {
            Reg1926 r = new Reg1926();
            r.setCodObrigacaoRecolher(o.getObriIcmsRecolher().getCodigo());
            r.setCodigoReceita(o.getCodigoRecolhimento());
            r.setDataVencimento(o.getDataVencimento());
            r.setValor(o.getValor());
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

    /**
     * Unlike the 1926 path, this reads processoFiscal with no null check, so each process item
     * must have one. The process-type code is turned into its String form for the record.
     */
    private List<Reg1922> getBloco1922(List<ItemSubApIcmsProc> processos) {
        List<Reg1922> lista = new ArrayList<>();
        for (ItemSubApIcmsProc p : processos) {
            Reg1922 r = new Reg1922();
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

    /**
     * Only items that point to an own-note item or a third-party-note item become records, and an
     * item with neither is skipped. The result can therefore be shorter than the input. When both
     * are set, the own note wins.
     */
    private List<Reg1923> getBloco1923(List<ItemSubApIcmsDoc> documentos) {
        List<Reg1923> lista = new ArrayList<>();
        for (ItemSubApIcmsDoc d : documentos) {
            if (d.getItemNotaPropria() != null) {
                ItemNotaFiscalPropria i = d.getItemNotaPropria();
                NotaFiscalPropria n = i.getNotaFiscalPropria();
                Reg1923 r = new Reg1923();
                r.setChave(n.getChaveNFE());
                r.setDataDoc(n.getDataEmissaoNota());
                // For own notes, the participant is the person behind the note's billing client,
                // and the document date is the emission date.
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
                // For third-party notes, the date is the entry date instead of an emission date,
                // and the participant is the person behind the billing supplier.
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

    /**
     * First collects the distinct product ids that appear in fuel closing records for the period
     * and company. It then runs one further query per product id.
     */
    public Bloco1 getReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();

        List<HashMap> produtos = getProdutosReg1300(dataIn, dataFim, emp);
        for (HashMap h : produtos) {
            Long idProduto = (Long) h.get("idProduto");
            getEncerramentosPorProduto(dataIn, dataFim, emp, idProduto);
        }


        return bloco1;
    }

    /**
     * Reaches the product through the nozzle's grade and color chain. It filters on the cash
     * control's closing date and the pump's company, and returns maps keyed by idProduto.
     */
    private List<HashMap> getProdutosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct  b.gradeCor.produtoGrade.produto.identificador as idProduto from NFCeEncerranteAbastecimento n "
                + "inner join n.bico b "
                + " where n.controleCaixa.dataFechamento between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa"
                + "");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        return lista;
    }

    /**
     * Uses the same period and company filters as getProdutosReg1300, plus a match on one product
     * id, so it selects only the closing records counted for that product.
     */
    private void getEncerramentosPorProduto(Date dataIn, Date dataFim, Empresa emp, Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct n  "
                + "from NFCeEncerranteAbastecimento n "
                + "inner join n.bico b "
                + " where n.controleCaixa.dataFechamento between :dataIn and :dataFim "
                + "and b.bombaCombustivel.empresa  = :empresa "
                + "and b.gradeCor.produtoGrade.produto.identificador = :idProduto"
                + "");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.list();
    }
}
