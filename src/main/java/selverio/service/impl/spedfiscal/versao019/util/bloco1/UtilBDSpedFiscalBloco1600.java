/*
 * Totals card sales per operator and turns them into Reg1600 registers plus matching Reg150
 * participant records, and does the same for electronic payment operations, which become Reg1601.
 * getDadosOperacoesVendasCartaoCreditoDebito must run first: it fills one shared list from issued
 * invoices and then from cash-control titles, merging totals by the operator's person id, and
 * getReg1600 takes that list. getReg1601 works from operations built elsewhere. The queries use
 * the CoreBdUtil session and read rows as alias-keyed maps.
 */
package selverio.service.impl.spedfiscal.versao019.util.bloco1;

import selverio.model.vo.Complemento;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.Pessoa;
import selverio.model.vo.SpedFiscalOperacaoDebCred;
import selverio.model.vo.SpedFiscalOperacaoPagEletronico;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1601;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco1600 {

    /**
     * Both lists walk operacoes in the same order, so the n-th Reg1600 and the n-th participant
     * describe the same operator.
     */
    public Bloco1 getReg1600(List<SpedFiscalOperacaoDebCred> operacoes) {
        Bloco1 obj = new Bloco1();
        obj.setReg1600(getVendasCartaoCredDebReg1600(operacoes));
        obj.setParticipantes(getParticipantesCartaoCredDeb1600(operacoes));
        return obj;
    }

    /**
     * The invoice loader runs first, and the cash-control loader merges into the entries it built.
     * For example, person 7 with 100.0 on credit from invoices and 40.0 on debit from cash titles
     * ends up as one entry with credit 100.0 and debit 40.0.
     */
    public List<SpedFiscalOperacaoDebCred> getDadosOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp) {
        List<SpedFiscalOperacaoDebCred> lista = new ArrayList<SpedFiscalOperacaoDebCred>();
        getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        return lista;
    }

    private void getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoDebCred> lista) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Sums title values per person and card type for the company's invoices issued between
        // dataIn and dataFim. Only payment types bound as debit or credit card count, and invoices
        // with a status code bound as cancelled, externally cancelled or denied are skipped.
        // Grouping by person and type yields at most two rows per person.
        Query q = s.createQuery("select t.pessoa.identificador as ID_PESSOA, "
                + " sum(t.valor) as VALOR, i.tipoPagamentoNFe.codigo as TIPO_CARTAO "
                + "from NotaFiscalPropria n "
                + "inner join n.infPagamentoNfPropria i "
                + " inner join i.titulos t "
                + "  where n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa  = :empresa "
                + " and (i.tipoPagamentoNFe.codigo = :tipoCartaoDebito or i.tipoPagamentoNFe.codigo = :tipoCartaoCredito) "
                + "and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) "
                + "group by t.pessoa.identificador, i.tipoPagamentoNFe.codigo");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // These same literals come back in TIPO_CARTAO, and the loop below treats "03" as credit
        // and any other code as debit.
        q.setString("tipoCartaoDebito", "04");
        q.setString("tipoCartaoCredito", "03");
        q.setString("cancelado", "02");
        q.setString("canceladoExt", "03");
        q.setString("denegada", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List retorno = q.list();

        for (Object obj : retorno) {
            HashMap h = (HashMap) obj;

            Long idPessoa = (Long) h.get("ID_PESSOA");
            // The cast expects the sum to arrive as a Double.
            Double valor = (Double) h.get("VALOR");
            String tipoCartao = (String) h.get("TIPO_CARTAO");

            // Searches the list linearly by person id, so an operator already present, from this
            // query's other card type or from an earlier loader, has the amount added to it
            // instead of getting a second entry.
            Boolean achou = false;
            for (SpedFiscalOperacaoDebCred op : lista) {
                if (ToolMethods.isEquals(op.getPessoaOperadoraDebCred().getIdentificador(), idPessoa)) {
                    if (ToolMethods.isEquals(tipoCartao, "03")) {
                        op.setValorTotalCredito(op.getValorTotalCredito() + valor);
                    } else {
                        op.setValorTotalDebito(op.getValorTotalDebito() + valor);
                    }
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                // A new entry loads the full Pessoa so that the participant record can later read
                // its address and complement.
                SpedFiscalOperacaoDebCred op = new SpedFiscalOperacaoDebCred();
                op.setPessoaOperadoraDebCred(getPessoa(idPessoa));
                if (ToolMethods.isEquals(tipoCartao, "03")) {
                    op.setValorTotalCredito(valor);
                } else {
                    op.setValorTotalDebito(valor);
                }
                lista.add(op);
            }
        }
    }

    private void getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoDebCred> lista) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Sums the company's titles issued between dataIn and dataFim whose payment means carries
        // a debit or credit card code, limited to titles with nfCeControleCaixa or
        // apuracaoTitulosCartaoDebCred set. The invoice status filter used by the other loader
        // does not apply here.
        Query q = s.createQuery("select t.pessoa.identificador as ID_PESSOA, "
                + " sum(t.valor) as VALOR, t.meioPagamento.tipoPagamentoNFe.codigo as TIPO_CARTAO "
                + "from Titulo t "
                + " inner join t.meioPagamento m "
                + " where t.dataEmissao between :dataIn and :dataFim "
                + "and t.empresa  = :empresa "
                + " and (t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoDebito or t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoCredito) "
                + "and (t.nfCeControleCaixa is not null or t.apuracaoTitulosCartaoDebCred is not null) "
                + "group by t.pessoa.identificador, t.meioPagamento.tipoPagamentoNFe.codigo");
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

            // Uses the same merge rule as the invoice loader: match on person id, add "03" amounts
            // to credit and anything else to debit.
            Boolean achou = false;
            for (SpedFiscalOperacaoDebCred op : lista) {
                if (ToolMethods.isEquals(op.getPessoaOperadoraDebCred().getIdentificador(), idPessoa)) {
                    if (ToolMethods.isEquals(tipoCartao, "03")) {
                        op.setValorTotalCredito(op.getValorTotalCredito() + valor);
                    } else {
                        op.setValorTotalDebito(op.getValorTotalDebito() + valor);
                    }
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                SpedFiscalOperacaoDebCred op = new SpedFiscalOperacaoDebCred();
                op.setPessoaOperadoraDebCred(getPessoa(idPessoa));
                if (ToolMethods.isEquals(tipoCartao, "03")) {
                    op.setValorTotalCredito(valor);
                } else {
                    op.setValorTotalDebito(valor);
                }
                lista.add(op);
            }
        }
    }

    /**
     * Returns null when no Pessoa has that id, since uniqueResult yields null on an empty result.
     */
    private Pessoa getPessoa(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from Pessoa p where p.identificador = :idPessoa");
        q.setLong("idPessoa", idPessoa);
        return (Pessoa) q.uniqueResult();
    }

    /**
     * Creates one Reg1600 per operation, keyed by the operator's person id, and copies the two
     * totals as they stand.
     */
    private List<Reg1600> getVendasCartaoCredDebReg1600(List<SpedFiscalOperacaoDebCred> operacoes) {
        List aux = new ArrayList<Reg1600>();
        for (SpedFiscalOperacaoDebCred op : operacoes) {
            Reg1600 r = new Reg1600();
            r.setIdParticipante(op.getPessoaOperadoraDebCred().getIdentificador());
            r.setTotalCredito(op.getValorTotalCredito());
            r.setTotalDebito(op.getValorTotalDebito());
            aux.add(r);
        }
        return aux;
    }

    /**
     * Builds each Reg150 from the operator's address, the city, state and country IBGE codes, and
     * the complement. The person must have an address whose city has a state and country, plus a
     * complement, or the chained getters throw NullPointerException.
     */
    private List<Reg150> getParticipantesCartaoCredDeb1600(List<SpedFiscalOperacaoDebCred> operacoes) {
        List toRet = new ArrayList<Reg150>();
        for (SpedFiscalOperacaoDebCred op : operacoes) {
            Pessoa p = op.getPessoaOperadoraDebCred();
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
        return toRet;
    }

    /**
     * Unlike getReg1600, the participants list here is not index-aligned with the registers,
     * because one operation can contribute zero, one or two participants.
     */
    public Bloco1 getReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        Bloco1 obj = new Bloco1();
        obj.setReg1601(getOperacoesPagEletroncicoReg1601(operacoes));
        obj.setParticipantes(getParticipantesOperacoesPagEletroncicoReg1601(operacoes));
        return obj;
    }

    private List<Reg1601> getOperacoesPagEletroncicoReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        List aux = new ArrayList<Reg1601>();
        for (SpedFiscalOperacaoPagEletronico op : operacoes) {
            Reg1601 r = new Reg1601();
            r.setIdParticipanteInstituicaoPagamento(op.getPessoaInstituicaoPagamento().getIdentificador());
            // The intermediary is optional and leaves its id null when absent, while the payment
            // institution is expected on every operation.
            r.setIdParticipanteIntermediador((op.getPessoaIntermediadorTransacao() != null) ? op.getPessoaIntermediadorTransacao().getIdentificador() : null);
            r.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos());
            r.setValorTotalIss(op.getValorTotalIss());
            r.setValorTotalOutros(op.getValorTotalOutros());
            aux.add(r);
        }
        return aux;
    }

    /**
     * Adds the payment institution and then the intermediary, each only when present, so one
     * operation yields up to two Reg150 entries. Nothing is de-duplicated, so a person who appears
     * in several operations is added once per operation.
     */
    private List<Reg150> getParticipantesOperacoesPagEletroncicoReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        List toRet = new ArrayList<Reg150>();
        for (SpedFiscalOperacaoPagEletronico op : operacoes) {
            Pessoa p = op.getPessoaInstituicaoPagamento();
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
            // p is reused for the intermediary, and the same address and complement preconditions
            // apply to it.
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

}
