/*
 * Collects debit and credit card sales totals per card operator for a company and period, and
 * turns them into Reg1600 records with matching Reg150 participant records.
 * getDadosOperacoesVendasCartaoCreditoDebito must run first: it fills one shared list from two
 * sources, own invoices and then NFC-e and card-settlement titles, and merges their rows so that
 * each person appears in a single SpedFiscalOperacaoDebCred. The caller then passes that list to
 * getReg1600. getReg1601 follows the same pattern for electronic payment operations that the
 * caller supplies, producing Reg1601 records and Reg150 participants.
 */
package selverio.service.impl.spedfiscal.versao016.util.bloco1;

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
     * Both lists are built from the same operations, so the Nth Reg1600 and the Nth Reg150 refer
     * to the same person.
     */
    public Bloco1 getReg1600(List<SpedFiscalOperacaoDebCred> operacoes) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1600(getVendasCartaoCredDebReg1600(operacoes));
        bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(operacoes));
        return bloco1;
    }

    /**
     * Both loaders append to the same list, and the second one merges its rows into the entries
     * the first has created, so a person found in both sources ends up with a single entry whose
     * totals are summed.
     */
    public List<SpedFiscalOperacaoDebCred> getDadosOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp) {
        List<SpedFiscalOperacaoDebCred> lista = new ArrayList<>();
        getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        return lista;
    }

    private void getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoDebCred> lista) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Sums title values for each pair of person and payment-type code on invoices issued
        // between the two dates, both ends included, for payment codes 04 and 03 only, skipping
        // invoices whose situation code is 02, 03 or 04. A person with both card types produces
        // two rows.
        Query q = s.createQuery(""
                + "select t.pessoa.identificador as ID_PESSOA,  sum(t.valor) as VALOR, i.tipoPagamentoNFe.codigo as TIPO_CARTAO from NotaFiscalPropria n "
                + "inner join n.infPagamentoNfPropria i  "
                + "inner join i.titulos t   "
                + "where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa  = :empresa  "
                + "and (i.tipoPagamentoNFe.codigo = :tipoCartaoDebito or i.tipoPagamentoNFe.codigo = :tipoCartaoCredito) "
                + "and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) "
                + "group by t.pessoa.identificador, i.tipoPagamentoNFe.codigo");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // The payment type codes and the situation codes are compared against different fields, so
        // "03" means credit as a payment code and a cancellation variant as a situation code.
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
            // The sum is read as a Double. If a matching entry is already in the list, the value
            // is added to it; otherwise a new entry is created.
            Double valor = (Double) h.get("VALOR");
            String tipoCartao = (String) h.get("TIPO_CARTAO");
            Boolean achou = false;
            // Finds the existing entry by a linear scan of the whole list for each row. Example:
            // rows (10, 150.0, "03") and then (10, 80.0, "04") first create an entry for person 10
            // with credit 150.0, and then add 80.0 to that same entry's debit total.
            for (SpedFiscalOperacaoDebCred op : lista) {
                if (ToolMethods.isEquals(op.getPessoaOperadoraDebCred().getIdentificador(), idPessoa)) {
                    // 03 = cartao de credito; demais = cartao de debito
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
                // A new entry loads the full Pessoa and sets only the one total that matches the
                // row's card type.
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
        // Selects titles issued in the period that are paid with card code 04 or 03 and are linked
        // to an NFC-e cash control or a card settlement, again grouped by person and payment code.
        // Unlike the invoice query, there is no situation filter.
        Query q = s.createQuery(""
                + "select t.pessoa.identificador as ID_PESSOA,  sum(t.valor) as VALOR, t.meioPagamento.tipoPagamentoNFe.codigo as TIPO_CARTAO from Titulo t  "
                + " inner join t.meioPagamento m "
                + " where t.dataEmissao between :dataIn and :dataFim and t.empresa  = :empresa  "
                + " and (t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoDebito or t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoCredito) "
                + " and (t.nfCeControleCaixa is not null or t.apuracaoTitulosCartaoDebCred is not null) "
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
            Boolean achou = false;
            // The merge works the same way as in the invoice loader, so rows found here are added
            // to totals already collected from invoices.
            for (SpedFiscalOperacaoDebCred op : lista) {
                if (ToolMethods.isEquals(op.getPessoaOperadoraDebCred().getIdentificador(), idPessoa)) {
                    // 03 = cartao de credito; demais = cartao de debito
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
     * Hibernate's uniqueResult returns null when no person matches and throws if more than one row
     * comes back.
     */
    private Pessoa getPessoa(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from Pessoa p where p.identificador = :idPessoa");
        q.setLong("idPessoa", idPessoa);
        return (Pessoa) q.uniqueResult();
    }

    /**
     * Creates one Reg1600 per operation, in list order; no merging happens at this step.
     */
    private List<Reg1600> getVendasCartaoCredDebReg1600(List<SpedFiscalOperacaoDebCred> operacoes) {
        List aux = new ArrayList<>();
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
     * Creates one Reg150 per operation. The address, complement, city, state and country chain is
     * read without null checks, so a person lacking any of them raises a NullPointerException.
     */
    private List<Reg150> getParticipantesCartaoCredDeb1600(List<SpedFiscalOperacaoDebCred> operacoes) {
        List toRet = new ArrayList<>();
        for (SpedFiscalOperacaoDebCred op : operacoes) {
            Pessoa p = op.getPessoaOperadoraDebCred();
            Endereco e = p.getEndereco();
            Complemento c = p.getComplemento();
            Reg150 r = new Reg150();
            r.setBairro(e.getBairro());
            r.setCnpj(c.getCnpj());
            // The country, state and municipality codes are taken from the IBGE codes along the
            // chain from city to state to country.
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
     * Fills both the Reg1601 list and the participant list from the same operations.
     */
    public Bloco1 getReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1601(getOperacoesPagEletroncicoReg1601(operacoes));
        bloco1.setParticipantes(getParticipantesOperacoesPagEletroncicoReg1601(operacoes));
        return bloco1;
    }

    private List<Reg1601> getOperacoesPagEletroncicoReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        List aux = new ArrayList<>();
        for (SpedFiscalOperacaoPagEletronico op : operacoes) {
            Reg1601 r = new Reg1601();
            // The payment institution is dereferenced directly, while a missing intermediary
            // yields a null participant id.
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
     * Adds up to two Reg150 entries per operation, first the payment institution and then the
     * intermediary, each only when it is present. Duplicates are not removed, so a person who
     * appears in several operations gets several entries.
     */
    private List<Reg150> getParticipantesOperacoesPagEletroncicoReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        List toRet = new ArrayList<>();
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

            // The variable p is reused to hold the intermediary, and that participant is built the
            // same way as the institution above.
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
