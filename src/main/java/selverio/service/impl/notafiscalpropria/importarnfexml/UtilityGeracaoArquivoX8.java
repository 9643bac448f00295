/*
 * Writes a fixed-width text file for a cooperative payment run: one X8 detail line per billed
 * cooperado item, then one X9 trailer line. gerarArquivoX8 recreates the file empty, and each
 * writer method reopens it in append mode, writes one line and closes it, so lines land in call
 * order. The valorTotal and totalRegistros fields carry the running sum and count from the detail
 * lines to the trailer. formatarValor adds to the sum, and gerarArquivoX8 adds to the count. The
 * boolean flag chooses between detail lines carrying the cooperado's bank account and lines whose
 * document and bank fields are all zeros.
 */
package selverio.service.impl.notafiscalpropria.importarnfexml;

import com.touchcomp.basementor.constants.ConstantsTipoCobrancaApuracao;
import selverio.model.vo.ApuracaoValoresCooperados;
import selverio.model.vo.Cliente;
import selverio.model.vo.ContaSalarioColaborador;
import selverio.model.vo.Cooperado;
import selverio.model.vo.ItemApuracaoValoresCooperados;
import selverio.model.vo.Pessoa;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.tools.DateUtil;

public class UtilityGeracaoArquivoX8 {

    /**
     * Sum of rounded values for the current run; every formatarValor call adds its rounded input
     * here, and the trailer prints it.
     */
    Double valorTotal = 0.0;
    /**
     * Count of detail lines written in the current run; escreverLinhaX9 adds one more for the
     * trailer itself before printing it.
     */
    Integer totalRegistros = 0;

    /**
     * Only items with a positive value and the GERAR_ARQUIVO_X8 charge type produce a line; all
     * other items are skipped and not counted. A cooperado without a matrícula, or with one longer
     * than five characters, raises ExceptionService mid-run, and the lines already appended stay
     * in the file.
     */
    public void gerarArquivoX8(File arquivo, ApuracaoValoresCooperados vo, Boolean arquivoComContaBancaria) throws IOException, ExceptionService {

        // Reset here because the totals live on the instance; without this, a second run on the
        // same object would start from the previous run's totals.
        valorTotal = 0.0;
        totalRegistros = 0;
        // Delete and then create so the file starts empty; the writers only append, so old content
        // would otherwise remain above the new lines.
        if (arquivo.exists()) {
            arquivo.delete();
        }
        arquivo.createNewFile();
        for (ItemApuracaoValoresCooperados item : vo.getValoresCooperados()) {

            if (item.getValor() > 0 && ToolMethods.isEquals(item.getTipoCobrancaApuracao(), ConstantsTipoCobrancaApuracao.GERAR_ARQUIVO_X8)) {

                if (arquivoComContaBancaria) {
                    escreverLinhaX8(item, arquivo, vo.getEmpresa().getEmpresaDados().getCodigoEmpresa());
                } else {
                    escreverLinhaX8Zerado(item, arquivo, vo.getEmpresa().getEmpresaDados().getCodigoEmpresa());
                }
                totalRegistros++;
            }
        }
        escreverLinhaX9(arquivo, vo, vo.getEmpresa().getEmpresaDados().getCodigoEmpresa());

    }

    /**
     * Detail line without banking data. The Cliente is looked up from the item's Pessoa, and the
     * Cooperado from that Cliente. The 14-digit document and every bank field are written as
     * zeros. Field order: X8, cooperative code, 5-char matrícula, 28-char name, document 14, bank
     * 3, agency 4, agency digit 1, account 9, account digit 1, account type 3, value 14.
     */
    private void escreverLinhaX8Zerado(ItemApuracaoValoresCooperados item, File arquivo, String codigoCooperativa) throws IOException, ExceptionService {

        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);

        String aux = null;

        p.append("X8");
        p.append(codigoCooperativa);

        Cliente cliente = (Cliente) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOCliente(), "pessoa", item.getPessoa(), 0);
        Cooperado cooperado = (Cooperado) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOCooperado(), "cliente", cliente, 0);

        // Tratamento matricula cooperado
        if (cooperado.getCodigoCooperado() == null || cooperado.getCodigoCooperado().isEmpty()) {
            // The matrícula occupies exactly five positions, so it must be present and at most
            // five characters long; shorter codes are zero-padded to five.
            throw new ExceptionService("Primeiro, informe a Matricula do Cooperado: " + cliente.getPessoa().getNome());
        } else if (cooperado.getCodigoCooperado().length() > 5) { // Validação número matricula
            throw new ExceptionService("Numero da Matricula está acima de 5 digitos: " + cliente.getPessoa().getNome());
        }

        aux = cooperado.getCodigoCooperado();
        aux = ToolString.completaZeros(aux, 5, true);
        p.append(aux);

        aux = cliente.getPessoa().getNome();
        aux = ToolString.completaEspacos(aux, 28);
        p.append(aux);

        // CNPJ + CPF
        p.append("00000000000000"); // 14 caracteres

        //banco
        p.append("000");
        //agencia
        p.append("0000");
        //digito agencia
        p.append("0");
        //conta corrente
        p.append(ToolString.completaZeros("", 9, true));
        //digito conta
        p.append("0");
        //tipo de conta
        p.append("000");

        //valor
        p.append(ToolString.completaZeros(formatarValor(item.getValor()), 14, true));

        p.println();
        p.flush();
        p.close();

    }

    /**
     * Same layout as escreverLinhaX8Zerado, but the Pessoa and Cliente come straight from the
     * item, and the document and bank fields are filled from the Pessoa's registration.
     */
    private void escreverLinhaX8(ItemApuracaoValoresCooperados item, File arquivo, String codigoCooperativa) throws IOException, ExceptionService {

        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);

        String aux = null;

        p.append("X8");
        p.append(codigoCooperativa);

        Pessoa pessoa = item.getPessoa();
        Cliente cliente = item.getCliente();
        Cooperado cooperado = (Cooperado) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOCooperado(), "cliente", cliente, 0);

        // Tratamento matricula cooperado
        if (cooperado.getCodigoCooperado() == null || cooperado.getCodigoCooperado().isEmpty()) {
            throw new ExceptionService("Primeiro, informe a Matricula do Cooperado: " + cliente.getPessoa().getNome());
        } else if (cooperado.getCodigoCooperado().length() > 5) { // Validação número matricula
            throw new ExceptionService("Numero da Matricula está acima de 5 digitos: " + cliente.getPessoa().getNome());
        }

        aux = cooperado.getCodigoCooperado();
        aux = ToolString.completaZeros(aux, 5, true);
        p.append(aux);

        aux = cliente.getPessoa().getNome();
        aux = ToolString.completaEspacos(aux, 28);
        p.append(aux);

        // CNPJ + CPF
        String cpf = pessoa.getComplemento().getCnpj();
        // The first nine characters are written for both CPF and CNPJ, and the next five
        // characters are built to complete 14. An 11-character CPF abcdefghijk becomes
        // abcdefghi000jk. A 14-character CNPJ is written as its first nine characters plus its
        // last five, that is, unchanged.
        String cpf1 = cpf.substring(0, 9);
        p.append(cpf1);

        String cpf2 = "";
        if (cpf.trim().length() == 11) {
            cpf2 = cpf.substring(9, 11);
            cpf2 = "000" + cpf2;
        } else {
            cpf2 = cpf.substring(9, 14);
        }
        p.append(cpf2);

        //dados bancários
        ContaSalarioColaborador conta = null;

        // Procura pela conta utilizando a pessoa
        if (pessoa.getContaSalarioColaborador().size() == 1) {
            conta = pessoa.getContaSalarioColaborador().get(0);
        } else {
            for (ContaSalarioColaborador c : pessoa.getContaSalarioColaborador()) {
                if (ToolMethods.isEquals(c.getAtivo(), (short) 1) && ToolMethods.isEquals(c.getPreferencial(), (short) 1)) {
                    conta = c;
                    break;
                }
            }
        }

        if (conta != null) {
            // Banco
            String codBanco = conta.getInstituicaoValor().getNrBanco();
            // Each bank field is zero-padded to its fixed width: bank 3, agency 4, each check
            // digit 1, account 9.
            codBanco = ToolString.completaZeros(codBanco, 3);
            p.append(codBanco);
            // Agencia
            String codAgencia = conta.getAgencia();
            codAgencia = ToolString.completaZeros(codAgencia, 4);
            p.append(codAgencia);
            // Dígito agencia
            String digitoAgencia = conta.getDvAgencia();
            digitoAgencia = ToolString.completaZeros(digitoAgencia, 1);
            p.append(digitoAgencia);
            // Conta Corrente
            String codConta = conta.getContaCorrente();
            codConta = ToolString.completaZeros(codConta, 9);
            p.append(codConta);
            // Dígito Conta
            String digitoConta = conta.getDvContaCorrente();
            digitoConta = ToolString.completaZeros(digitoConta, 1);
            p.append(digitoConta);

            // Tipo da conta
            p.append("000");

        } else {
            // With no usable account, the same 21 bank positions (3+4+1+9+1+3) are written as
            // zeros, which keeps the value column in place.
            p.append("000");
            p.append("0000");
            p.append("0");
            p.append(ToolString.completaZeros("", 9, true));
            p.append("0");
            //tipo de conta
            p.append("000");
        }

        //valor
        p.append(ToolString.completaZeros(formatarValor(item.getValor()), 14, true));

        p.println();
        p.flush();
        p.close();

    }

    /**
     * Renders a value as digits with two implied decimals and no separator, after rounding to two
     * places. For example, 12.5 gives integer 12 and cents 50, so 1250; 12.05 gives cents 5,
     * padded to 05, so 1205. Callers zero-pad the result to the field width.
     */
    private String formatarValor(Double valorInformado) {

        Double valor = ContatoFormatUtil.arrredondarNumero(valorInformado, 2);

        // Side effect: each call adds the rounded value to valorTotal, which is how the detail
        // lines build the trailer total.
        valorTotal += valor;

        Integer inteira = valor.intValue();

        String numero = null;

        // Cents come from the fractional part times 100, and the rounding absorbs binary error:
        // 0.05 is held as about 0.0499999, which rounds back to 5.
        Integer decimal = (int) Math.round((valor - valor.intValue()) * 100);

        if (decimal.toString().length() == 1) {
            numero = inteira.toString() + "0" + decimal.toString();
        } else {
            numero = inteira.toString() + decimal.toString();
        }

        return numero;

    }

    /**
     * Trailer line: X9, cooperative code, two-digit month of the period's start date, four-digit
     * year of its end date, record count in 5 characters and total value in 15.
     */
    private void escreverLinhaX9(File arquivo, ApuracaoValoresCooperados apuracao, String codigoCooperativa) throws IOException {

        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);

        String aux = null;

        p.append("X9");
        p.append(codigoCooperativa);

        // Mês
        Integer mes = DateUtil.monthFromDate(apuracao.getDataInicial());
        aux = mes.toString();
        if (aux.length() == 1) {
            aux = "0" + aux;
        }
        p.append(aux);

        Integer ano = DateUtil.yearFromDate(apuracao.getDataFinal());
        p.append(ano.toString());

        // The trailer counts itself, so three detail lines give a count of 00004.
        totalRegistros++;
        p.append(ToolString.completaZeros(totalRegistros.toString(), 5, true));
        p.append(ToolString.completaZeros(formatarValor(valorTotal), 15, true));
        p.println();
        p.flush();
        p.close();

    }

}
