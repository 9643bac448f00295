/*
 * Writes a fixed-width benefit-credit text file by appending one record per line, and queries the
 * FechamentoVAColaborador rows that feed it. geracaoArquivoFechamentoVA writes the records in a
 * set order: header 00, company record 10, one 30 record per qualifying collaborator, a 50 record
 * with product code and scheduled date, one 60 credit record per qualifying collaborator, then the
 * closing record. Every writer opens the file in append mode, so lines build up one after another
 * and any earlier content stays. The numeroSequencial field is shared by all writers and only ever
 * grows, so a second run on the same instance continues numbering where the first stopped.
 */
package selverio.service.impl.rh.beneficiova;

import selverio.model.vo.BeneficioGeracaoVA;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.FechamentoVAColaborador;
import selverio.model.vo.FornecedoraTicketAlimentacao;
import selverio.model.vo.GeracaoArquivoVA;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

public class UtilityGeracaoArquivoVAVR {

    // Records 00 and 10 use the fixed sequence numbers 1 and 2
    private Integer numeroSequencial = 3;

    /**
     * Both loops apply the same filters in the same list order, so the 30 records and the 60
     * records list the same collaborators one for one. Any ExceptionService thrown midway leaves
     * the lines already appended in the file.
     */
    public void geracaoArquivoFechamentoVA(File arquivo, GeracaoArquivoVA vo) throws IOException, ExceptionService {
        createBloco00(arquivo, vo.getEmpresa());
        createBloco10(arquivo, vo.getEmpresa());
        String codigoProduto = getCodigoProduto(vo.getTipoArquivo());
        List<BeneficioGeracaoVA> beneficios = vo.getBeneficios();
        for (BeneficioGeracaoVA b : beneficios) {
            // Only benefits whose desativar flag is 0 are written; any other value skips the
            // entry.
            if (b.getDesativar().equals((short) 0)) {
                HashMap hash = new HashMap();
                FechamentoVAColaborador beneficio = b.getFechamento();
                // Type 2 credits only the basket value; the other types credit the total, adding
                // the basket when somarCesta is non-zero.
                if (vo.getTipoArquivo().equals((short) 2)) {
                    hash.put("COLABORADOR", beneficio.getColaborador());
                    hash.put("VALOR", beneficio.getValorCesta());
                    hash.put("FAIXA", "01");
                    hash.put("TIPO_BENEFICIO", beneficio.getTipoTicket());
                    // Entries with a zero or negative value are skipped before the counter is
                    // touched, so the sequence numbers stay contiguous.
                    if (beneficio.getValorCesta() <= 0) {
                        continue;
                    }
                } else {
                    hash.put("COLABORADOR", beneficio.getColaborador());
                    if (beneficio.getSomarCesta().equals((short) 0)) {
                        hash.put("VALOR", beneficio.getValorTotal());
                    } else {
                        // The sum is passed through arrredondarNumero with 2 as the second
                        // argument, so VALOR holds a Double.
                        hash.put("VALOR", ContatoFormatUtil.arrredondarNumero((beneficio.getValorTotal() + beneficio.getValorCesta()), 2));
                    }
                    hash.put("FAIXA", "01");
                    hash.put("TIPO_BENEFICIO", beneficio.getTipoTicket());
                    if (((Double) hash.get("VALOR")) <= 0) {
                        continue;
                    }
                }
                this.createBloco30(arquivo, vo.getEmpresa(), hash);
                // The counter moves on only after a record has been written, so each record
                // carries the number current at the time it is written.
                this.numeroSequencial += 1;
            }
        }
        // The 50 record takes the number that follows the last 30 record.
        this.createBloco50(arquivo, vo.getEmpresa(), codigoProduto, vo.getDataAgendamento());
        this.numeroSequencial += 1;
        // This second pass repeats the filters from the first loop. Keep both in step, or the 60
        // records will no longer match the 30 records.
        for (BeneficioGeracaoVA b : beneficios) {
            if (!b.getDesativar().equals((short) 0)) {
                continue;
            }
            HashMap hash = new HashMap();
            FechamentoVAColaborador beneficio = b.getFechamento();
            if (vo.getTipoArquivo().equals((short) 2)) {
                hash.put("COLABORADOR", beneficio.getColaborador());
                hash.put("VALOR", beneficio.getValorCesta());
                hash.put("FAIXA", "01");
                hash.put("TIPO_BENEFICIO", beneficio.getTipoTicket());
                if (beneficio.getValorCesta() <= 0) {
                    continue;
                }
            } else {
                hash.put("COLABORADOR", beneficio.getColaborador());
                if (beneficio.getSomarCesta().equals((short) 0)) {
                    hash.put("VALOR", beneficio.getValorTotal());
                } else {
                    hash.put("VALOR", ContatoFormatUtil.arrredondarNumero((beneficio.getValorTotal() + beneficio.getValorCesta()), 2));
                }
                hash.put("FAIXA", "01");
                hash.put("TIPO_BENEFICIO", beneficio.getTipoTicket());
                if (((Double) hash.get("VALOR")) <= 0) {
                    continue;
                }
            }
            this.createBloco60(arquivo, vo.getEmpresa(), hash, codigoProduto);
            this.numeroSequencial += 1;
        }
        // The closing record writes the current counter without advancing it, one past the last 60
        // record.
        this.createBloco90(arquivo, vo.getEmpresa());
    }

    /**
     * Writes the header: fixed prefixes, the company CNPJ as stored with no padding, the name
     * padded to 40 and the fixed sequence 1. A null or empty CNPJ raises ExceptionService.
     */
    private void createBloco00(File arquivo, Empresa empresa) throws IOException, ExceptionService {
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        String aux = "";
        p.append("00");
        p.append("011");
        aux = empresa.getPessoa().getComplemento().getCnpj();
        if ((aux != null) && (!aux.isEmpty())) {
            p.append(aux);
        } else {
            throw new ExceptionService("EMPRESA SEM CNPJ");
        }
        p.append(UtilityMetodosTXT.completarComBrancoDireita(empresa.getPessoa().getNome(), 40));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 282));
        p.append("000000001");
        p.println();
        p.flush();
        p.close();
    }

    /**
     * The company CNPJ appears twice: zero-padded to 14 and space-padded to 30. This record does
     * no CNPJ check of its own, because createBloco00 runs first and rejects a missing CNPJ.
     */
    private void createBloco10(File arquivo, Empresa empresa) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        p.append("10");
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(empresa.getPessoa().getComplemento().getCnpj(), 14));
        p.append(UtilityMetodosTXT.completarComBrancoDireita(empresa.getPessoa().getComplemento().getCnpj(), 30));
        p.append(UtilityMetodosTXT.completarComBrancoDireita(empresa.getPessoa().getNome(), 80));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("Rua", 20));
        p.append(UtilityMetodosTXT.completarComBrancoDireita(ToolString.clearStringXml(empresa.getPessoa().getEndereco().getLogradouro()), 40));
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(empresa.getPessoa().getEndereco().getNumero(), 6));
        p.append(UtilityMetodosTXT.completarComBrancoDireita(empresa.getPessoa().getEndereco().getComplemento(), 20));
        p.append(UtilityMetodosTXT.completarComBrancoDireita(empresa.getPessoa().getEndereco().getBairro(), 30));
        p.append(UtilityMetodosTXT.completarComBrancoDireita(ToolString.clearStringXml(empresa.getPessoa().getEndereco().getCidade().getDescricao()), 30));
        // The state abbreviation is upper-cased, and the CEP is written as stored with no padding.
        p.append(empresa.getPessoa().getEndereco().getCidade().getUf().getSigla().toUpperCase());
        p.append(empresa.getPessoa().getEndereco().getCep());
        p.append(UtilityMetodosTXT.completarComBrancoDireita("MARCOS PAULO SILVA SANTOS", 30));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 29));
        p.append("000000002");
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes one collaborator record. Only COLABORADOR from the map shapes the line; the line ends
     * with the current counter.
     */
    private void createBloco30(File arquivo, Empresa empresa, HashMap hash) throws IOException, ExceptionService {
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        Colaborador colaborador = (Colaborador) hash.get("COLABORADOR");
        Double valor = (Double) hash.get("VALOR");
        String faixa = (String) hash.get("FAIXA");
        p.append("30");
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(empresa.getPessoa().getComplemento().getCnpj(), 14));

        // The CPF is read from the complemento's getCnpj field and fitted to 11 digits: "123"
        // becomes "00000000123", and a longer value is cut to its first 11 characters.
        if ((colaborador.getPessoa().getComplemento().getCnpj() != null) && (!colaborador.getPessoa().getComplemento().getCnpj().isEmpty())) {
            p.append(UtilityMetodosTXT.completarComZeroEsquerda(colaborador.getPessoa().getComplemento().getCnpj(), 11));
        } else {
            throw new ExceptionService("Colaborador: " + colaborador.toString() + " sem CPF");
        }
        p.append(UtilityMetodosTXT.completarComBrancoDireita(empresa.getPessoa().getComplemento().getCnpj(), 30));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 12));
        p.append(UtilityMetodosTXT.completarComBrancoDireita(colaborador.getNumeroRegistro(), 10));
        p.append(UtilityMetodosTXT.completarComBrancoDireita(colaborador.getPessoa().getNome(), 40));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 24));
        // A null birth date becomes eight spaces.
        p.append(UtilityMetodosTXT.formatarDatas8Digitos(colaborador.getPessoa().getComplemento().getDataNascimento()));
        // A sexo code of 0 writes "M" and any other value writes "F"; a null code fails on equals.
        if (colaborador.getSexo().equals((short) 0)) {
            p.append("M");
        } else {
            p.append("F");
        }
        p.append("01");
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 187));
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(this.numeroSequencial.toString(), 9));
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Types 0 and 1 use the ticket query, with the type itself as the ticket type, and type 2 uses
     * the basket query. Every other value, 3 included, ends in the ExceptionService.
     */
    public List buscarBeneficiosVA(Empresa empresa, Short todasEmpresas, Short tipoArquivo, Date periodoApuracao, Short grupo, FornecedoraTicketAlimentacao fornecedora) throws ExceptionService {
        if (tipoArquivo.equals((short) 1)) {
            return this.buscarSomenteValeAlimentacaoTicketRefeicao(empresa, todasEmpresas, tipoArquivo, periodoApuracao, grupo, fornecedora);
        } else if (tipoArquivo.equals((short) 0)) {
            return this.buscarSomenteValeAlimentacaoTicketRefeicao(empresa, todasEmpresas, tipoArquivo, periodoApuracao, grupo, fornecedora);
        } else if (tipoArquivo.equals((short) 2)) {
            return this.buscarCestaBasica(empresa, todasEmpresas, tipoArquivo, periodoApuracao, grupo);
        } else if (tipoArquivo.equals((short) 3)) {
            System.out.println("");
        }
        throw new ExceptionService("Verifique as informações no recurso de Geração do Arquivo");
    }

    private List buscarSomenteValeAlimentacaoTicketRefeicao(Empresa empresa, Short todasEmpresas, Short tipoArquivo, Date periodoApuracao, Short grupo, FornecedoraTicketAlimentacao fornecedora) {
        // A null supplier becomes 0, and the query's ":idFornecedor = 0" branch then matches every
        // supplier.
        Long idFornecedora = (fornecedora == null) ? 0L : fornecedora.getIdentificador().longValue();
        // Selects distinct rows for the period and benefit group whose tipoTicket equals the file
        // type. Rows are limited to the given company unless todasEmpresas is 1.
        String hql = " select distinct beneficio "
                + " from FechamentoVAColaborador beneficio "
                + " where  (:idFornecedor = 0 or beneficio.fornecedorTicket.identificador = :idFornecedor ) "
                + " and  beneficio.fechamentoVA.periodoDistribuicao = :periodoApuracao "
                + " and  beneficio.colaborador.localTrabalhoColaboradorCidade.localTrabalhoColaborador.grupoBeneficio = :grupo "
                + " and  beneficio.tipoTicket = :valeAlimentacao "
                + " and  (:todasEmpresas = 1 or beneficio.fechamentoVA.empresa = :empresa )";
        return CoreBdUtil.getInstance().getSession().createQuery(hql).
                setDate("periodoApuracao", periodoApuracao).
                setLong("idFornecedor", idFornecedora).
                setShort("valeAlimentacao", tipoArquivo).
                setShort("todasEmpresas", todasEmpresas).
                setShort("grupo", grupo).
                setEntity("empresa", empresa).
                list();
    }

    /**
     * Writes the product-and-schedule record: company CNPJ, product code, scheduled date as
     * ddMMyyyy (eight spaces when null), 314 spaces, then the counter.
     */
    private void createBloco50(File arquivo, Empresa empresa, String codigoProduto, Date dataAgendamento) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        p.append("50");
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(empresa.getPessoa().getComplemento().getCnpj(), 14));
        p.append(codigoProduto);
        p.append(UtilityMetodosTXT.formatarDatas8Digitos(dataAgendamento));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 314));
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(this.numeroSequencial.toString(), 9));
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Maps the file type to the three-letter product code written in the 50 and 60 records.
     * Unknown types give "err", which keeps the same field width.
     */
    private String getCodigoProduto(Short tipoArquivo) {
        if (tipoArquivo.equals((short) 0)) {
            return "VBR";
        } else if (tipoArquivo.equals((short) 1)) {
            return "VBA";
        } else if (tipoArquivo.equals((short) 2)) {
            return "VCA";
        } else {
            return "err";
        }
    }

    private void createBloco60(File arquivo, Empresa empresa, HashMap hash, String codigoProduto) throws IOException, ExceptionService {
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        Colaborador colaborador = (Colaborador) hash.get("COLABORADOR");
        Double valor = (Double) hash.get("VALOR");
        p.append("60");
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(empresa.getPessoa().getComplemento().getCnpj(), 14));
        p.append(codigoProduto);
        if ((colaborador.getPessoa().getComplemento().getCnpj() != null) && (!colaborador.getPessoa().getComplemento().getCnpj().isEmpty())) {
            p.append(UtilityMetodosTXT.completarComZeroEsquerda(colaborador.getPessoa().getComplemento().getCnpj(), 11));
        } else {
            throw new ExceptionService("Colaborador sem CPF: " + colaborador.getPessoa().getNome());
        }
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 40));
        // The value becomes digits with no separator, padded to 11: 125.5 gives "12550", which
        // becomes "00000012550".
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(UtilityMetodosTXT.formatarValor(valor), 11));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 260));
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(this.numeroSequencial.toString(), 9));
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes the trailer line, which starts with "99": the company CNPJ as stored, 325 spaces,
     * then the counter.
     */
    private void createBloco90(File arquivo, Empresa empresa) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        String aux = "";
        p.append("99");
        aux = empresa.getPessoa().getComplemento().getCnpj();
        p.append(aux);
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 325));
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(this.numeroSequencial.toString(), 9));
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Selects rows for the period and group that have a positive basket value and somarCesta 0.
     * That flag tells the other file types to leave the basket out of their total, so those
     * baskets are picked up here. Rows are limited to the given company unless todasEmpresas is 1.
     */
    private List buscarCestaBasica(Empresa empresa, Short todasEmpresas, Short tipoArquivo, Date periodoApuracao, Short grupo) {
        String hql = " select distinct beneficio "
                + " from FechamentoVAColaborador beneficio "
                + " where  beneficio.fechamentoVA.periodoDistribuicao = :periodoApuracao "
                + " and  beneficio.valorCesta > 0 and  beneficio.somarCesta = :nao "
                + " and  beneficio.colaborador.localTrabalhoColaboradorCidade.localTrabalhoColaborador.grupoBeneficio = :grupo "
                + " and  (:todasEmpresas = 1 or beneficio.fechamentoVA.empresa = :empresa )";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodoApuracao", periodoApuracao)
                .setShort("grupo", grupo)
                .setShort("nao", (short) 0)
                .setShort("todasEmpresas", todasEmpresas)
                .setEntity("empresa", empresa).list();
    }
}
