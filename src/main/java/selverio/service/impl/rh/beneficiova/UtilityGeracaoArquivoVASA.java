/*
 * Appends a fixed-width text file line by line: a header, an order record, a delivery-unit record
 * with the company address, one record for each active benefit with a positive value, an order
 * trailer holding the count and sum, and a file trailer. Each private writer opens the file in
 * append mode, writes one line and closes it, so the calls must run in this order, and anything
 * already in the file stays ahead of the new lines. The instance fields carry the sequence number,
 * employee count and value sum from call to call, so a reused instance continues its old counters.
 */
package selverio.service.impl.rh.beneficiova;

import selverio.model.vo.BeneficioGeracaoVA;
import selverio.model.vo.Colaborador;
import selverio.model.vo.GeracaoArquivoVA;
import selverio.model.vo.Usuario;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import selverio.exceptions.ExceptionService;

public class UtilityGeracaoArquivoVASA {

    /**
     * Stamped into the last six columns of every T record and incremented after each one. With two
     * employees: order 000001, delivery 000002, employees 000003 and 000004, order trailer 000005,
     * leaving the counter at 6.
     */
    private Integer numeroSequencial = 1;
    /**
     * Counts only the employee records actually written, for the order trailer.
     */
    private Integer totalFuncionario = 0;
    /**
     * Running sum of the written employee values, kept at two decimals, for the order trailer.
     */
    private Double valorTotal = 0.0;

    /**
     * An IOException from any step stops the run and leaves the lines written so far in the file.
     */
    public void geracaoArquivoFechamentoVA(File arquivo, GeracaoArquivoVA vo, Usuario usuario) throws IOException, ExceptionService {
        createBlocoHeader(arquivo, vo, usuario);
        createBlooPedido(arquivo, vo, usuario);
        createUnidadeEntrega(arquivo, vo, usuario);
        for (BeneficioGeracaoVA beneficio : vo.getBeneficios()) {
            // Only benefits whose desativar is 0 are written; the rest are skipped and not
            // counted.
            if (beneficio.getDesativar().equals((short) 0)) {
                Double valor = 0.0;
                // When somarCesta is 0 only valorTotal is paid; otherwise valorCesta is added and
                // the sum is rounded to two places, e.g. 120.50 + 30.25 = 150.75.
                if (beneficio.getFechamento().getSomarCesta().equals((short) 0)) {
                    valor = beneficio.getFechamento().getValorTotal();
                } else {
                    valor = ContatoFormatUtil.arrredondarNumero(beneficio.getFechamento().getValorTotal() + beneficio.getFechamento().getValorCesta(), 2);
                }
                // A zero or negative value writes no record and changes neither counter.
                if (valor > 0.0) {
                    createBlocoFuncionario(beneficio, arquivo, vo, valor);
                    totalFuncionario++;
                    // Rounding the value and then the running sum keeps the trailer total equal to
                    // the listed values, e.g. 150.75 + 99.10 = 249.85.
                    valorTotal += ContatoFormatUtil.arrredondarNumero(valor, 2);
                    valorTotal = ContatoFormatUtil.arrredondarNumero(valorTotal, 2);
                }
            }
        }
        trailerPedido(arquivo, vo, usuario);
        trailerArquivo(arquivo, vo, usuario);
    }

    /**
     * The header line has no sequence number and does not advance numeroSequencial.
     */
    private void createBlocoHeader(File arquivo, GeracaoArquivoVA vo, Usuario usuario) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        p.append("LSUP5");
        p.append(UtilityMetodosTXT.completarComBrancoDireita(usuario.getUsuarioBasico().getPessoa().getNome().toUpperCase(), 8));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 11));
        // Date of the generation record, written by formatarDatas8DigitosAnoMesDia.
        p.append(UtilityMetodosTXT.formatarDatas8DigitosAnoMesDia(vo.getDataCadastro()));
        p.append("11.11.11"); //NUMERO VERCAO ARQUIVO
        p.append("LAYOUT-16/06/2014"); //NUMERO VERCAO ARQUIVO
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 107));
        p.println();
        p.flush();
        p.close();
    }

    private void createBlooPedido(File arquivo, GeracaoArquivoVA vo, Usuario usuario) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        p.append("T");
        // tipoArquivo 0 writes "R" and any other value writes "A"; every T record repeats this
        // same choice.
        if (vo.getTipoArquivo().equals((short) 0)) {
            p.append("R");
        } else {
            p.append("A");
        }
        p.append("02"); //MODALIDADE
        p.append("0");
        if (vo.getTipoArquivo().equals((short) 0)) {
            p.append("R");
        } else {
            p.append("A");
        }
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(vo.getNumeroConvenio(), 10));
        p.append(UtilityMetodosTXT.completarComBrancoDireita(vo.getEmpresa().getPessoa().getNome().toUpperCase(), 24));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 6));
        p.append(UtilityMetodosTXT.formatarDatas8DigitosAnoMesDia(vo.getDataAgendamento()));
        p.append(UtilityMetodosTXT.formatarDatas8DigitosAnoMesDia(vo.getPeriodo()));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 17));
        // Month of the scheduling date, zero-padded on the left to two characters.
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(ToolDate.monthFromDate(vo.getDataAgendamento()).toString(), 2));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 19));
        p.append("04");
        // tipoArquivo 0 writes "34" here and any other value writes "33".
        if (vo.getTipoArquivo().equals((short) 0)) {
            p.append("34");
        } else {
            p.append("33");
        }
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 48));
        p.append("SUP   ");
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        // Advanced after the write, so the next record gets the following number.
        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Delivery-unit record built from the company's address and the user's name.
     */
    private void createUnidadeEntrega(File arquivo, GeracaoArquivoVA vo, Usuario usuario) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        p.append("T");
        if (vo.getTipoArquivo().equals((short) 0)) {
            p.append("R");
        } else {
            p.append("A");
        }

        p.append("02"); //MODALIDADE
        p.append("2");
        p.append(UtilityMetodosTXT.completarComBrancoDireita(vo.getEmpresa().getPessoa().getNome().toUpperCase(), 26));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("rua", 4));
        p.append(UtilityMetodosTXT.completarComBrancoDireita(ToolString.clearStringXml(vo.getEmpresa().getPessoa().getEndereco().getLogradouro()), 30));
        p.append(UtilityMetodosTXT.completarComBrancoDireita(vo.getEmpresa().getPessoa().getEndereco().getNumero(), 6));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 10));
        p.append(UtilityMetodosTXT.completarComBrancoDireita(ToolString.clearStringXml(vo.getEmpresa().getPessoa().getEndereco().getCidade().getDescricao()), 25));
        p.append(UtilityMetodosTXT.completarComBrancoDireita(ToolString.clearStringXml(vo.getEmpresa().getPessoa().getEndereco().getBairro()), 15));
        // The CEP is split into its first five characters here and characters 5 to 7 after the
        // user name, so it must hold at least eight characters or substring throws
        // StringIndexOutOfBoundsException.
        p.append(vo.getEmpresa().getPessoa().getEndereco().getCep().subSequence(0, 5));
        // The state is always written as "MG", whatever the address holds.
        p.append("MG"); //ESTADO
        p.append(UtilityMetodosTXT.completarComBrancoDireita(usuario.getUsuarioBasico().getPessoa().getNome(), 20));
        p.append(vo.getEmpresa().getPessoa().getEndereco().getCep().substring(5, 8));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 7));
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes one employee line; valor arrives already chosen and rounded by the caller.
     */
    private void createBlocoFuncionario(BeneficioGeracaoVA beneficio, File arquivo, GeracaoArquivoVA vo, Double valor) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        Colaborador colaborador = beneficio.getFechamento().getColaborador();
        p.append("T");
        if (vo.getTipoArquivo().equals((short) 0)) {
            p.append("R");
        } else {
            p.append("A");
        }
        p.append("02"); //MODALIDADE
        p.append("3"); //TIPO REGISTRO
        p.append(UtilityMetodosTXT.completarComBrancoDireita(vo.getEmpresa().getIdentificador().toString(), 26));
        // Employee registration number, zero-padded on the left to 12.
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(colaborador.getNumeroRegistro(), 12));
        // Birth date uses formatarDatas8Digitos, not the year-month-day variant used for the
        // header and order dates.
        p.append(UtilityMetodosTXT.formatarDatas8Digitos(colaborador.getPessoa().getComplemento().getDataNascimento()));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 18));
        p.append(UtilityMetodosTXT.completarComBrancoDireita(vo.getEmpresa().getPessoa().getNome(), 26));
        p.append("00101");
        // The amount passes through formatarValor and is then zero-padded on the left to nine
        // characters.
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(UtilityMetodosTXT.formatarValor(valor), 9));
        if (vo.getTipoArquivo().equals((short) 0)) {
            p.append("R");
        } else {
            p.append("A");
        }
        p.append("E");
        p.append(UtilityMetodosTXT.completarComBrancoDireita(ToolString.clearStringXml(colaborador.getPessoa().getNome()), 30));
        p.append("      ");
        // The getCnpj value of the employee's complemento, zero-padded on the left to 11.
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(colaborador.getPessoa().getComplemento().getCnpj(), 11));
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    private void trailerPedido(File arquivo, GeracaoArquivoVA vo, Usuario usuario) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        p.append("T");
        if (vo.getTipoArquivo().equals((short) 0)) {
            p.append("R");
        } else {
            p.append("A");
        }
        p.append("02"); //MODALIDADE
        p.append("9"); //TIPO REGISTRO
        // The employee count is padded with blanks on the right, while the total beside it is
        // zero-padded on the left to 14.
        p.append(UtilityMetodosTXT.completarComBrancoDireita(totalFuncionario.toString(), 8));
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(UtilityMetodosTXT.formatarValor(valorTotal), 14));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 131));
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    private void trailerArquivo(File arquivo, GeracaoArquivoVA vo, Usuario usuario) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        p.append("LSUP9");
        // Two literal fields, each "1" zero-padded to nine characters, i.e. "000000001".
        p.append(UtilityMetodosTXT.completarComZeroEsquerda("1", 9));
        p.append(UtilityMetodosTXT.completarComZeroEsquerda("1", 9));
        // After trailerPedido the counter is one past the last number used; it is lowered by two
        // before writing, so with two employees it goes from 6 to 4 and 000000004 is written.
        numeroSequencial--;
        numeroSequencial--;
        p.append(UtilityMetodosTXT.completarComZeroEsquerda(numeroSequencial.toString(), 9));
        p.append(UtilityMetodosTXT.completarComBrancoDireita("", 277));
        p.println();
        p.flush();
        p.close();
    }
}
