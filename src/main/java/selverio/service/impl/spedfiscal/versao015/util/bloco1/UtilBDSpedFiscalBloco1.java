/*
 * Builds SPED Fiscal block 1 register trees from Hibernate queries and from ICMS sub-apuração
 * entities that are already loaded. Card sales (1600) come from two HQL queries over cupom
 * payments. One query sums the payment values and the other loads the participant data. Both use
 * the same company, date range and payment-type filters. Sub-apuração registers (1900) start from
 * the apurações returned by UtilBDSpedFiscalBlocoE and descend through nested builders, 1900 to
 * 1910 to 1920, then 1921 and 1926, with 1921 expanding into 1922 and 1923.
 */
package selverio.service.impl.spedfiscal.versao015.util.bloco1;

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
import selverio.service.impl.spedfiscal.versao015.util.blocoe.UtilBDSpedFiscalBlocoE;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, and each public method builds and returns its own new Bloco1, so results from
 * separate calls are independent objects.
 */
public class UtilBDSpedFiscalBloco1 {

    /**
     * Fills both the 1600 totals and the participants they reference in one Bloco1; because both
     * queries use the same filters, the participant list lines up with the ids in the totals.
     */
    public Bloco1 getReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1600(getVendasCartaoCredDebReg1600(dataIn, dataFim, emp));
        bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(dataIn, dataFim, emp));

        return bloco1;
    }

    /**
     * Sums payment values per participant and payment-type code, and turns each group into one
     * Reg1600 with the sum in either the credit or the debit field and 0.0 in the other.
     */
    private List<Reg1600> getVendasCartaoCredDebReg1600(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        // The implicit paths through formasPagCupomFiscal.pessoa and tipoPagamento act as inner
        // joins, so a payment whose form has no person or no payment type is not included in any
        // sum.
        Query q = s.createQuery("select                                                                        "
                + "    p.formasPagCupomFiscal.pessoa.identificador as ID_PESSOA,                              "
                + "    sum(p.valor) as VALOR,                                                                 "
                + "    p.formasPagCupomFiscal.tipoPagamento.codigo as TIPO_CARTAO                             "
                + " from PagamentoCupomFiscal p                                                               "
                + " where p.cupom.dataMovimentacao between :dataIn and :dataFim                               "
                + " and p.cupom.empresa  = :empresa                                                          "
                + " and (p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito                      "
                + " or p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)                      "
                + " group by p.formasPagCupomFiscal.pessoa.identificador, p.formasPagCupomFiscal.tipoPagamento.codigo      ");

        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // Codes 2 and 6 are bound to the parameters named for debit and credit, and the loop below
        // uses the same 6 to send a group's sum into the credit field.
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        
        // Each row becomes a map keyed by the select aliases, which is why the loop reads
        // "ID_PESSOA", "TIPO_CARTAO" and "VALOR" by name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List<HashMap> lista = q.list();
        List<Reg1600> aux = new ArrayList<Reg1600>();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Reg1600 r = new Reg1600();
            r.setIdParticipante((Long) h.get("ID_PESSOA"));
            
            Short tipoCartao = (Short) h.get("TIPO_CARTAO");
            // Any code other than 6 goes to debit, and the query filter means that code can only
            // be 2. Example: person 7 with payments of 50.0 and 30.0 under code 6 and one of 20.0
            // under code 2 gives two records, credit 80.0 with debit 0.0, and debit 20.0 with
            // credit 0.0.
            if(tipoCartao.equals((short) 6)){
                r.setTotalCredito((Double) h.get("VALOR"));
                r.setTotalDebito(0.0);
            }else{
                r.setTotalDebito((Double) h.get("VALOR"));
                r.setTotalCredito(0.0);
            }
            
            aux.add(r);

        }
        return aux;

    }
    
    /**
     * Loads the person data of every participant paid by card in the period and maps each row into
     * a Reg150 with address, registration and IBGE codes.
     */
    private List<Reg150> getParticipantesCartaoCredDeb1600(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        // The distinct applies to the whole selected tuple, so a person paid many times appears as
        // one row. The endereco, complemento and cidade.uf.pais paths are implicit inner joins, so
        // a person without any of them gets no row here, even though the totals query still counts
        // their payments.
        Query q = s.createQuery("select                                                                        "
                + "    distinct                                                          "
                + "    p.identificador as idPessoa,                              "
                + "    p.endereco.numero as numero,                              "
                + "    p.endereco.logradouro as logradouro,                              "
                + "    p.endereco.complemento as complemento,                              "
                + "    p.endereco.bairro as bairro,                              "
                + "    p.complemento.cnpj as cnpj,                              "
                + "    p.complemento.inscEst as inscEst,                              "
                + "    p.complemento.suframa as suframa,                              "
                + "    p.nome as nome,                              "
                + "    p.endereco.cidade.uf.pais.codIbge as codPais,                              "
                + "    p.endereco.cidade.uf.codIbge as codUf,                              "
                + "    p.endereco.cidade.codIbge as codCidade                              "
                + " from PagamentoCupomFiscal pag                                                               "
                + " inner join pag.formasPagCupomFiscal f                                                     "
                + " inner join f.pessoa p                                                               "
                + " where pag.cupom.dataMovimentacao between :dataIn and :dataFim                               "
                + " and pag.cupom.empresa  = :empresa                                                          "
                + " and (pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito                      "
                + " or pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)                      ");

        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List<HashMap> lista = q.list();
        List<Reg150> toRet = new ArrayList<Reg150>();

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
     * Walks the apurações for the period and company and adds one Reg1900 per sub-apuração,
     * keeping the order of both lists.
     */
    public Bloco1 getReg1900(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        // Sub-apurações come from the block E helper, so block 1 reports exactly the ones attached
        // to the apurações that helper finds for these dates and this company.
        List<ApuracaoICMS> apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, emp);
        for (Object o : apuracoesIcms) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            for (SubApuracaoICMS s : ap.getSubApuracao()) {
                bloco1.getReg1900().add(getBloco1900(s, dataIn, dataFim));
            }
        }

        return bloco1;

    }

    /**
     * Each Reg1900 gets a single Reg1910 covering the requested period, and that Reg1910 holds a
     * single Reg1920. The nesting fills the list shapes of the register model, while every value
     * comes from the one sub-apuração.
     */
    private Reg1900 getBloco1900(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1900 r = new Reg1900();
        r.setIndicadorApuracao(getIndicadorSubApuracao(s));
        r.setDescricaoComplementar(s.getDescricao());
        
        r.getRegistros1910().add(getBloco1910(s, dataIn, dataFim));

        return r;

    }
    
    /**
     * Maps stored indicators 1 to 6 onto output codes 3 to 8 by adding 2, so a stored 4 becomes 6.
     * Any other value returns null, and a null stored indicator throws NullPointerException at the
     * first equals call.
     */
    private Short getIndicadorSubApuracao(SubApuracaoICMS s){
                
        if(s.getIndicadorSubApuracao().equals((short) 1)){
            return (short) 3;
        }
        
        if(s.getIndicadorSubApuracao().equals((short) 2)){
            return (short) 4;
        }
        
        if(s.getIndicadorSubApuracao().equals((short) 3)){
            return (short) 5;
        }
        
        if(s.getIndicadorSubApuracao().equals((short) 4)){
            return (short) 6;
        }
        
        if(s.getIndicadorSubApuracao().equals((short) 5)){
            return (short) 7;
        }
        
        if(s.getIndicadorSubApuracao().equals((short) 6)){
            return (short) 8;
        }
        return null;
        
    }

    /**
     * The 1910 period is the requested date range, not dates taken from the sub-apuração.
     */
    private Reg1910 getBloco1910(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1910 r = new Reg1910();
        r.setDataInicial(dataIn);
        r.setDataFinal(dataFim);
        r.getRegistros1920().add(getBloco1920(s));

        return r;
    }

    /**
     * Copies the twelve totals unchanged and recomputes nothing, so the entity must already hold
     * consistent balances.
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

        // Both child builders iterate their list directly, so a null adjustment or obligation list
        // throws NullPointerException instead of giving an empty result.
        r.setRegistros1921(getBloco1921(s.getAjustes()));
        r.setRegistros1926(getBloco1926(s.getObrigacoes()));

        return r;
    }

    /**
     * Produces one Reg1921 per adjustment, in list order, and each carries its own process (1922)
     * and document (1923) children.
     */
    private List<Reg1921> getBloco1921(List<AjustesSubApuracaoICMS> ajustes) {
        List<Reg1921> lista = new ArrayList<Reg1921>();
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
     * Produces one Reg1926 per obligation. The process fields stay unset when there is no fiscal
     * process, while the period and the complementary description are copied in either case.
     */
    private List<Reg1926> getBloco1926(List<ObrigSubApuracaoIcms> obrigacoes) {
        List<Reg1926> lista = new ArrayList<Reg1926>();
        for (ObrigSubApuracaoIcms o : obrigacoes) {
            Reg1926 r = new Reg1926();
            r.setCodObrigacaoRecolher(o.getObriIcmsRecolher().getCodigo());
            r.setCodigoReceita(o.getCodigoRecolhimento());
            r.setDataVencimento(o.getDataVencimento());
            r.setValor(o.getValor());
            
            if(o.getProcessoFiscal() != null){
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
        List<Reg1922> lista = new ArrayList<Reg1922>();
        for (ItemSubApIcmsProc p : processos) {
            Reg1922 r = new Reg1922();
            // The process-type code is turned into text here, whereas Reg1926 receives the same
            // code as it is; a null code throws at toString.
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
     * Builds one Reg1923 per adjusted document item, taking participant, product, model, number,
     * series and key from the invoice behind the item.
     */
    private List<Reg1923> getBloco1923(List<ItemSubApIcmsDoc> documentos) {
        List<Reg1923> lista = new ArrayList<Reg1923>();
        for (ItemSubApIcmsDoc d : documentos) {
            // An item linked to an own invoice uses that invoice's emission date and customer. The
            // terceiros branch runs only when no own item is set, so the own invoice wins when
            // both are present.
            if(d.getItemNotaPropria() != null){
                ItemNotaFiscalPropria i = d.getItemNotaPropria();
                NotaFiscalPropria n = i.getNotaFiscalPropria();
                Reg1923 r = new Reg1923();
                r.setChave(n.getChaveNFE());
                r.setDataDoc(n.getDataEmissaoNota());
                r.setIdParticipante(n.getUnidadeFatCliente().getCliente().getPessoa().getIdentificador());
                r.setIdProduto(i.getProduto().getIdentificador());
                r.setModeloDocFiscal(n.getModeloDocFiscal().getCodigo());
                r.setNumeroNota(n.getNumeroNota());
                r.setSerie(n.getSerie());
                r.setValor(d.getValorAjuste());
                lista.add(r);
                
            }else if(d.getItemNotaTerceiros() != null){
                ItemNotaTerceiros i = d.getItemNotaTerceiros();
                NotaFiscalTerceiros n = i.getNotaFiscalTerceiros();
                Reg1923 r = new Reg1923();
                r.setChave(n.getChaveNFE());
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
     * Finds the distinct products behind nozzle closing readings whose cash-control closing date
     * falls in the period, then runs the per-product reading query for each id in turn.
     */
    public Bloco1 getReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        
        List<HashMap> produtos = getProdutosReg1300(dataIn, dataFim, emp);
        for(HashMap h : produtos){
            Long idProduto = (Long) h.get("idProduto");
            getEncerramentosPorProduto(dataIn, dataFim, emp, idProduto);
        }

        return bloco1;
    }

    /**
     * Returns the alias maps as they are, so the caller reads the id under the "idProduto" key.
     */
    private List<HashMap> getProdutosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The product is reached from the nozzle through gradeCor and produtoGrade, and distinct
        // merges nozzles that share a product into one id. The company filter goes through the
        // nozzle's pump rather than through the reading.
        Query q = s.createQuery("select                                                                        "
                + "    distinct                                                          "
                + "    b.gradeCor.produtoGrade.produto.identificador as idProduto                              "
                + " from NFCeEncerranteAbastecimento n               "
                + " inner join n.bico b               "
                + " where n.controleCaixa.dataFechamento between :dataIn and :dataFim                               "
                + " and b.bombaCombustivel.empresa  = :empresa                                                          ");

        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List<HashMap> lista = q.list();
     
        return lista;
    }

    /**
     * Uses the same company and period filters as the product lookup plus the product id, so each
     * id from that lookup matches at least one reading, as long as the data does not change
     * between the two queries.
     */
    private void getEncerramentosPorProduto(Date dataIn, Date dataFim, Empresa emp, Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select                                                                        "
                + "    distinct                                                          "
                + "    n                              "
                + " from NFCeEncerranteAbastecimento n               "
                + " inner join n.bico b               "
                + " where n.controleCaixa.dataFechamento between :dataIn and :dataFim                               "
                + " and b.bombaCombustivel.empresa  = :empresa  and b.gradeCor.produtoGrade.produto.identificador = :idProduto                                                        ");

        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setLong("idProduto", idProduto);
        
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        
        q.list();
    }

}
