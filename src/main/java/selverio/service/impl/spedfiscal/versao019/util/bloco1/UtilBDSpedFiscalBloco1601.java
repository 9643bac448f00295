/*
 * Builds the payment-institution totals and the participant records for SPED Fiscal register 1601
 * from Hibernate queries against the current session. The public loader runs four queries in a
 * fixed order: card payments on own invoices, card titles from NFCe cash control or card
 * settlement, and other payment types settled on own invoices and on NFCe. Each query fills the
 * same list, merging by institution id, so each institution appears once with a summed sale value.
 * getReg1601 then turns that list into a Bloco1 holding one Reg1601 per entry and Reg150
 * participants for the people referenced.
 */
package selverio.service.impl.spedfiscal.versao019.util.bloco1;

import selverio.model.vo.Complemento;
import selverio.model.vo.ContaValores;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.Pessoa;
import selverio.model.vo.SpedFiscalOperacaoPagEletronico;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1601;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco1601 {

    /**
     * The four loaders share and mutate the same list, so their order fixes the order of the
     * entries: an institution keeps the position where it was first seen. contasExcluir must not
     * be null, and it only filters the own-invoice settlement query.
     */
    public List<SpedFiscalOperacaoPagEletronico> getDadosOperacoesVendasPagEletronico(Date dataIn, Date dataFim, Empresa emp, List contasExcluir) {
        List<SpedFiscalOperacaoPagEletronico> lista = new ArrayList<SpedFiscalOperacaoPagEletronico>();
        getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        getDadosNotaNotaPropriaOutrosPagamentos(dataIn, dataFim, emp, lista, contasExcluir);
        getDadosNFCeOutrosPagamentos(dataIn, dataFim, emp, lista);
        return lista;
    }

    //Busca dados a partir das Notas Próprias - CARTAO CREDITO E CARTAO DEBITO 
    private void getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoPagEletronico> lista) {
        // The session comes from the CoreBdUtil singleton and is not closed here; each query in
        // this class runs on it.
        Session s = CoreBdUtil.getInstance().getSession();
        // Sums the titles generated by each invoice payment entry whose payment type is one of the
        // two card codes, giving one row per title person.
        Query q = s.createQuery("select t.pessoa.identificador as ID_PESSOA, "
                + " sum(t.valor) as VALOR from NotaFiscalPropria n inner join n.infPagamentoNfPropria i "
                + " inner join i.titulos t "
                + "  where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa  = :empresa "
                + " and (i.tipoPagamentoNFe.codigo = :tipoCartaoDebito or i.tipoPagamentoNFe.codigo = :tipoCartaoCredito)"
                + " and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)"
                + " group by t.pessoa.identificador");
        q.setEntity("empresa", emp);
        // setDate binds only the date part, and between includes both ends, so notes issued on
        // dataFim are counted.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("tipoCartaoDebito", "04");
        q.setString("tipoCartaoCredito", "03");
        // These three situation codes are excluded, so cancelled, externally cancelled and denied
        // notes add nothing to the totals.
        q.setString("cancelado", "02");
        q.setString("canceladoExt", "03");
        q.setString("denegada", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List retorno = q.list();

        // Each row is merged into the list by a linear search on the institution id; for example,
        // if id 7 already holds 100.0 and this row brings 50.0, the entry becomes 150.0 and no new
        // one is added.
        for (Object obj : retorno) {
            HashMap h = (HashMap) obj;
            Long idPessoa = (Long) h.get("ID_PESSOA");
            Double valor = (Double) h.get("VALOR");
            Boolean achou = false;
            for (SpedFiscalOperacaoPagEletronico op : lista) {
                if (ToolMethods.isEquals(op.getPessoaInstituicaoPagamento().getIdentificador(), idPessoa)) {
                    op.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos() + valor);
                    achou = true;
                    break;
                }
            }

            // Only an id not yet in the list costs an extra getPessoa query, and the new entry
            // starts with this row's value.
            if (!achou) {
                SpedFiscalOperacaoPagEletronico op = new SpedFiscalOperacaoPagEletronico();
                op.setPessoaInstituicaoPagamento(getPessoa(idPessoa));
                op.setValorTotalVendaPrestacaoServicos(valor);
                lista.add(op);
            }

        }

    }

    //Busca dados a partir do controle de caixa de NFCe
    private void getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoPagEletronico> lista) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Unlike the query above, this one starts from titles and groups by person and
        // payment-type code, so a person with both debit and credit titles yields two rows that
        // the merge loop below adds into one entry.
        Query q = s.createQuery("select t.pessoa.identificador as ID_PESSOA, "
                + " sum(t.valor) as VALOR from Titulo t "
                + "  inner join t.meioPagamento m "
                + " where t.dataEmissao between :dataIn and :dataFim and t.empresa  = :empresa "
                + " and (t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoDebito or t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoCredito)"
                + " and (t.nfCeControleCaixa is not null or t.apuracaoTitulosCartaoDebCred is not null) group by t.pessoa.identificador, t.meioPagamento.tipoPagamentoNFe.codigo");

        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("tipoCartaoDebito", "04");
        q.setString("tipoCartaoCredito", "03");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List retorno = q.list();

        for (Object obj : retorno) {
            HashMap h = (HashMap) obj;
            Long idPessoa = (Long) h.get("ID_PESSOA");
            Double valor = (Double) h.get("VALOR");
            String tipoCartao = (String) h.get("TIPO_CARTAO");

            Boolean achou = false;
            for (SpedFiscalOperacaoPagEletronico op : lista) {
                // A match found here may come from the own-invoice card totals, so NFCe and
                // invoice amounts for the same institution end up in one value.
                if (ToolMethods.isEquals(op.getPessoaInstituicaoPagamento().getIdentificador(), idPessoa)) {
                    op.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos() + valor);
                    achou = true;
                    break;
                }
            }

            if (!achou) {
                SpedFiscalOperacaoPagEletronico op = new SpedFiscalOperacaoPagEletronico();
                op.setPessoaInstituicaoPagamento(getPessoa(idPessoa));
                op.setValorTotalVendaPrestacaoServicos(valor);
                lista.add(op);
            }

        }

    }

    /**
     * Loads the full Pessoa needed later for the Reg150 fields; uniqueResult returns null when no
     * row matches and throws when more than one does.
     */
    private Pessoa getPessoa(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from Pessoa p where p.identificador = :idPessoa");
        q.setLong("idPessoa", idPessoa);
        return (Pessoa) q.uniqueResult();
    }

    /**
     * Takes the list built by getDadosOperacoesVendasPagEletronico and fills both the 1601 records
     * and the participants referenced by them in one Bloco1.
     */
    public Bloco1 getReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1601(getOperacoesPagEletroncicoReg1601(operacoes));
        bloco1.setParticipantes(getParticipantesOperacoesPagEletroncicoReg1601(operacoes));
        return bloco1;
    }

    /**
     * Produces one Reg1601 per entry in the input order; the intermediary id is null when the
     * entry has no intermediary, and ISS and other totals are copied as they stand in the entry.
     */
    private List<Reg1601> getOperacoesPagEletroncicoReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        List aux = new ArrayList();

        for (SpedFiscalOperacaoPagEletronico op : operacoes) {
            Reg1601 r = new Reg1601();
            r.setIdParticipanteInstituicaoPagamento(op.getPessoaInstituicaoPagamento().getIdentificador());
            r.setIdParticipanteIntermediador(op.getPessoaIntermediadorTransacao() != null ? op.getPessoaIntermediadorTransacao().getIdentificador() : null);
            r.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos());
            r.setValorTotalIss(op.getValorTotalIss());
            r.setValorTotalOutros(op.getValorTotalOutros());
            aux.add(r);
        }

        return aux;

    }

    /**
     * Adds one Reg150 for the institution and one for the intermediary of each entry when present;
     * there is no deduplication, so the same person used in both roles gets two records.
     */
    private List<Reg150> getParticipantesOperacoesPagEletroncicoReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        List toRet = new ArrayList();
        for (SpedFiscalOperacaoPagEletronico op : operacoes) {
            Pessoa p = op.getPessoaInstituicaoPagamento();
            if (p != null) {
                Endereco e = p.getEndereco();
                Complemento c = p.getComplemento();
                Reg150 r = new Reg150();
                r.setBairro(e.getBairro());
                r.setCnpj(c.getCnpj());
                // Country, state and city codes come from the IBGE codes along the city, state and
                // country chain of the address.
                r.setCodPais(e.getCidade().getUf().getPais().getCodIbge());
                r.setCodigoMunicipio(e.getCidade().getCodIbge());
                r.setCodUf(e.getCidade().getUf().getCodIbge());
                r.setComplemento(e.getComplemento());
                r.setCpf(c.getCnpj());
                r.setEndereco(e.getLogradouro());
                r.setIdPessoa(p.getIdentificador());
                r.setInscricaoEstadual(c.getInscEst());
                r.setNomePessoa(p.getNome());
                r.setNumero(e.getNumero());
                r.setSuframa(c.getSuframa());
                toRet.add(r);
            }
            // Entries built by the loaders in this class never set an intermediary, so for them
            // only the institution produces a participant.
            p = op.getPessoaIntermediadorTransacao();
            if (p != null) {
                Endereco e = p.getEndereco();
                Complemento c = p.getComplemento();
                Reg150 r = new Reg150();
                r.setBairro(e.getBairro());
                r.setCnpj(c.getCnpj());
                r.setCodPais(e.getCidade().getUf().getPais().getCodIbge());
                r.setCodigoMunicipio(e.getCidade().getCodIbge());
                r.setCodUf(e.getCidade().getUf().getCodIbge());
                r.setComplemento(e.getComplemento());
                r.setCpf(c.getCnpj());
                r.setEndereco(e.getLogradouro());
                r.setIdPessoa(p.getIdentificador());
                r.setInscricaoEstadual(c.getInscEst());
                r.setNomePessoa(p.getNome());
                r.setNumero(e.getNumero());
                r.setSuframa(c.getSuframa());
                toRet.add(r);
            }
        }
        return toRet;
    }

//Outros Pagamentos - Registro 1601 - Outros meios de pagamento
    // Busca dados a partir das baixas de notas próprias (não por NFCe -- é diferente)
    private void getDadosNotaNotaPropriaOutrosPagamentos(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoPagEletronico> lista, List contas) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Amounts come from title settlements filtered by liquidation date, not by invoice issue
        // date, and are grouped per institution and account, so one institution with several
        // accounts returns several rows that are summed below.
        String hql = "select b.grupoDeBaixaFormas.contaValor.agenciaValor.pessoa.identificador as ID_PESSOA, b.grupoDeBaixaFormas.contaValor.identificador as id_conta,"
                + " sum(b.totalOperacao) as VALOR from BaixaTitulo b inner join b.titulo t "
                + " inner join t.infPagamentoNfPropria i "
                + " inner join i.notaFiscalPropria n "
                + " where b.grupoDeBaixaFormas.grupoDeBaixa.dataLiquidacao between :dataIn and :dataFim and b.grupoDeBaixaFormas.contaValor is not null "
                + " and n.empresa  = :empresa "
                + " and (i.tipoPagamentoNFe.codigo = :tipoCheque or i.tipoPagamentoNFe.codigo = :tipoBoleto  "
                + " or i.tipoPagamentoNFe.codigo = :tipoDepositoBancario or i.tipoPagamentoNFe.codigo = :tipoPix  "
                + " or i.tipoPagamentoNFe.codigo = :tipoCarteiraDigital)"
                + " and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)";
        // The exclusion clause is added only for a non-empty list, since an empty not in list
        // would not form a valid query.
        if (!contas.isEmpty()) {
            hql += " and b.grupoDeBaixaFormas.contaValor.identificador not in (:idContas)";
        }
        hql += " group by b.grupoDeBaixaFormas.contaValor.agenciaValor.pessoa.identificador,b.grupoDeBaixaFormas.contaValor.identificador";
        Query q = s.createQuery(hql);
        // The idContas parameter exists only when the clause above was added, so it is bound under
        // the same condition.
        if (!contas.isEmpty()) {
            List<Object> ids = new ArrayList<Object>();
            for (Object conta : contas) {
                // Each element of contas must be a ContaValores; only its identifier is passed to
                // the query.
                ContaValores c = (ContaValores) conta;
                ids.add(c.getIdentificador());
            }
            q.setParameterList("idContas", ids);
        }
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("tipoCheque", "02");
        q.setString("tipoBoleto", "15");
        q.setString("tipoDepositoBancario", "16");
        q.setString("tipoPix", "17");
        q.setString("tipoCarteiraDigital", "18");
        q.setString("cancelado", "02");
        q.setString("canceladoExt", "03");
        q.setString("denegada", "04");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List retorno = q.list();

        // Same merge as the card loaders, so settlements join the card totals of an institution
        // already present in the list.
        for (Object obj : retorno) {
            HashMap h = (HashMap) obj;
            Long idPessoa = (Long) h.get("ID_PESSOA");
            Double valor = (Double) h.get("VALOR");
            Boolean achou = false;
            for (SpedFiscalOperacaoPagEletronico op : lista) {
                if (ToolMethods.isEquals(op.getPessoaInstituicaoPagamento().getIdentificador(), idPessoa)) {
                    op.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos() + valor);
                    achou = true;
                    break;
                }
            }

            if (!achou) {
                SpedFiscalOperacaoPagEletronico op = new SpedFiscalOperacaoPagEletronico();
                op.setPessoaInstituicaoPagamento(getPessoa(idPessoa));
                op.setValorTotalVendaPrestacaoServicos(valor);
                lista.add(op);
            }

        }

    }

    // Busca dados a partir das baixas de NFCe  
    private void getDadosNFCeOutrosPagamentos(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoPagEletronico> lista) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Same settlement query for NFCe payments, joined through the NFCe payment entry; it
        // groups only by institution and applies no account exclusion list.
        Query q = s.createQuery("select b.grupoDeBaixaFormas.contaValor.agenciaValor.pessoa.identificador as ID_PESSOA, "
                + " sum(b.totalOperacao) as VALOR from BaixaTitulo b inner join b.titulo t "
                + " inner join t.nfcePagamento i "
                + " inner join i.nfce n "
                + " where b.grupoDeBaixaFormas.grupoDeBaixa.dataLiquidacao between :dataIn and :dataFim and b.grupoDeBaixaFormas.contaValor is not null "
                + " and n.empresa  = :empresa "
                + " and (i.tipoPagamentoNFe.codigo = :tipoCheque or i.tipoPagamentoNFe.codigo = :tipoBoleto  "
                + " or i.tipoPagamentoNFe.codigo = :tipoDepositoBancario or i.tipoPagamentoNFe.codigo = :tipoPix  "
                + " or i.tipoPagamentoNFe.codigo = :tipoCarteiraDigital)"
                + " and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)"
                + " group by b.grupoDeBaixaFormas.contaValor.agenciaValor.pessoa.identificador");

        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("tipoCheque", "02");
        q.setString("tipoBoleto", "15");
        q.setString("tipoDepositoBancario", "16");
        q.setString("tipoPix", "17");
        q.setString("tipoCarteiraDigital", "18");
        q.setString("cancelado", "02");
        q.setString("canceladoExt", "03");
        q.setString("denegada", "04");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List retorno = q.list();

        // Rows are merged by institution id into the entries collected by the three earlier
        // loaders.
        for (Object obj : retorno) {
            HashMap h = (HashMap) obj;
            Long idPessoa = (Long) h.get("ID_PESSOA");
            Double valor = (Double) h.get("VALOR");
            Boolean achou = false;
            for (SpedFiscalOperacaoPagEletronico op : lista) {
                if (ToolMethods.isEquals(op.getPessoaInstituicaoPagamento().getIdentificador(), idPessoa)) {
                    op.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos() + valor);
                    achou = true;
                    break;
                }
            }

            if (!achou) {
                SpedFiscalOperacaoPagEletronico op = new SpedFiscalOperacaoPagEletronico();
                op.setPessoaInstituicaoPagamento(getPessoa(idPessoa));
                op.setValorTotalVendaPrestacaoServicos(valor);
                lista.add(op);
            }

        }

    }

}
