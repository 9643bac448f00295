/*
 * Stand-in for the org.jboleto library (JasperGenerator), which no package registry serves. Only
 * the members the project calls, written from its callers. It does not render the library's
 * report: it writes a plain PDF, one page per boleto, with the boleto's data, its digitable line
 * and its barcode drawn as interleaved 2 of 5 bars.
 */
package org.jboleto.control;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jboleto.Banco;
import org.jboleto.JBoletoBean;
import org.jboleto.exceptions.BoletoException;

public class JasperGenerator implements Generator {

    private static final String[] I25 = {"00110", "10001", "01001", "11000", "00101", "10100", "01100", "00011", "10010", "01010"};

    private final List<String> paginas = new ArrayList<>();

    @Override
    public void addBoleto(JBoletoBean b, Banco banco) throws BoletoException {
        StringBuilder c = new StringBuilder("BT /F1 10 Tf 40 800 Td 15 TL\n");
        String[] linhas = {
            "Banco " + String.format("%03d", banco.getNumero()) + "    " + banco.getLinhaDigitavel(),
            "Local de pagamento: " + texto(b.getLocalPagamento()),
            "Beneficiario: " + texto(b.getCedente()) + "  CPF/CNPJ: " + texto(b.getCpfCedente()),
            "Agencia/Conta: " + texto(b.getAgencia()) + "-" + texto(b.getDvAgencia()) + " / " + texto(b.getContaCorrente()) + "-" + texto(b.getDvContaCorrente()),
            "Vencimento: " + texto(b.getDataVencimento()) + "   Valor do documento: " + texto(b.getValorBoleto())
                    + "   Valor cobrado: " + texto(b.getValorCobrado()),
            "Nosso numero: " + texto(b.getNossoNumero()) + "   Documento: " + texto(b.getNoDocumento()) + "   Carteira: " + texto(b.getCarteira())
                    + "   Parcela: " + texto(b.getNumeroParcela()),
            "Data do documento: " + texto(b.getDataDocumento()) + "   Processamento: " + texto(b.getDataProcessamento())
                    + "   Especie: " + texto(b.getEspecieDocumento()) + "   Aceite: " + texto(b.getAceite()),
            "Instrucoes: " + texto(b.getInstrucao1()),
            "            " + texto(b.getInstrucao2()),
            "            " + texto(b.getInstrucao3()),
            "            " + texto(b.getInstrucao4()),
            "Pagador: " + texto(b.getNomeSacado()) + "  CPF/CNPJ: " + texto(b.getCpfSacado()),
            "         " + texto(b.getEnderecoSacado()) + " - " + texto(b.getBairroSacado()),
            "         " + texto(b.getCidadeSacado()) + "/" + texto(b.getUfSacado()) + "  CEP " + texto(b.getCepSacado())};
        for (String l : linhas) {
            c.append('(').append(escapar(l)).append(") Tj T*\n");
        }
        c.append("ET\n");
        // Interleaved 2 of 5: start 0000, each digit pair as five bars (first digit) and five
        // spaces (second digit), narrow 1 and wide 3 units; stop wide bar, narrow space, narrow bar.
        String cb = banco.getCodigoBarras();
        StringBuilder padrao = new StringBuilder("0000");
        for (int i = 0; i + 1 < cb.length(); i += 2) {
            String barras = I25[cb.charAt(i) - '0'];
            String espacos = I25[cb.charAt(i + 1) - '0'];
            for (int k = 0; k < 5; k++) {
                padrao.append(barras.charAt(k)).append(espacos.charAt(k));
            }
        }
        padrao.append("100");
        double x = 40;
        double unidade = 0.9;
        for (int i = 0; i < padrao.length(); i++) {
            double largura = (padrao.charAt(i) == '1' ? 3 : 1) * unidade;
            if (i % 2 == 0) {
                c.append(String.format(java.util.Locale.ROOT, "%.2f 520 %.2f 40 re f\n", x, largura));
            }
            x += largura;
        }
        paginas.add(c.toString());
    }

    @Override
    public void closeBoleto(String path) throws BoletoException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(montarPdf());
        } catch (IOException ex) {
            throw new BoletoException("Erro ao gravar o boleto em " + path, ex);
        }
    }

    private byte[] montarPdf() throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        escrever(pdf, "%PDF-1.4\n");
        int n = paginas.size();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objeto(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        objeto(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        objeto(pdf, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        for (int i = 0; i < n; i++) {
            byte[] conteudo = paginas.get(i).getBytes(StandardCharsets.ISO_8859_1);
            objeto(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            offsets.add(pdf.size());
            escrever(pdf, (offsets.size()) + " 0 obj\n<< /Length " + conteudo.length + " >>\nstream\n");
            pdf.write(conteudo);
            escrever(pdf, "endstream\nendobj\n");
        }
        int xref = pdf.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (Integer o : offsets) {
            x.append(String.format("%010d 00000 n \n", o));
        }
        x.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        escrever(pdf, x.toString());
        return pdf.toByteArray();
    }

    private static void objeto(ByteArrayOutputStream pdf, List<Integer> offsets, String corpo) throws IOException {
        offsets.add(pdf.size());
        escrever(pdf, offsets.size() + " 0 obj\n" + corpo + "\nendobj\n");
    }

    private static void escrever(ByteArrayOutputStream pdf, String s) throws IOException {
        pdf.write(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String texto(String s) {
        return s == null ? "" : s;
    }

    private static String escapar(String s) {
        return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
