package selverio.service.impl.nfesefaz.versao400;

import selverio.model.vo.ItemNotaFiscalPropria;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.TIpi;
import nfe.versao400.model.TNFe;

class UtilSefazNFeLoteFatNFe_V400 {

    /**
     * Builds exactly one PIS subgroup from the item's PIS/COFINS incidence code; rates use four
     * decimals and bases and values two.
     */
    private TNFe.InfNFe.Det.Imposto.PIS getPIS(ItemNotaFiscalPropria i) throws NFeValidateException {

        TNFe.InfNFe.Det.Imposto.PIS c = new TNFe.InfNFe.Det.Imposto.PIS();

        // The code is compared ignoring case and without trimming, so a value with spaces falls
        // through to the unsupported-CST error.
        String codigo = i.getIncidenciaPisCofins().getCodigo();

        // CSTs 01 and 02 fill the same rate-based group from the fiscal book item's base, rate and
        // value.
        if (codigo.equalsIgnoreCase("01")) {

            TNFe.InfNFe.Det.Imposto.PIS.PISAliq a = new TNFe.InfNFe.Det.Imposto.PIS.PISAliq();
            a.setCST(codigo);
            a.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCPis(), 2));
            a.setPPIS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPis(), 4));
            a.setVPIS(formatarNumeros(i.getItemNotaLivroFiscal().getVrPis(), 2));
            c.setPISAliq(a);

        } else if (codigo.equalsIgnoreCase("02")) {
            TNFe.InfNFe.Det.Imposto.PIS.PISAliq a = new TNFe.InfNFe.Det.Imposto.PIS.PISAliq();
            a.setCST(codigo);
            a.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCPis(), 2));
            a.setPPIS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPis(), 4));
            a.setVPIS(formatarNumeros(i.getItemNotaLivroFiscal().getVrPis(), 2));
            c.setPISAliq(a);

        } else if (codigo.equalsIgnoreCase("03")) {
            // CST 03 is reported per unit of quantity, so the product must be flagged as taxed by
            // quantity; this check stops the build with a RuntimeException instead of an
            // NFeValidateException, so callers catching only the latter will not catch it.
            if (i.getProduto().getPisCofinsTributadoQuantidade().shortValue() == 0) {
                throw new RuntimeException("Para incidência Pis/Cofins 03, no cadastro do produto: " + i.getProduto().getIdentificador() + "-" + i.getProduto().getNome() + " deve está marcado a opção Tributado por Quantidade!");
            }
            TNFe.InfNFe.Det.Imposto.PIS.PISQtde q = new TNFe.InfNFe.Det.Imposto.PIS.PISQtde();
            q.setCST(codigo);
            q.setVAliqProd(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPisQtde(), 4));
            q.setVPIS(formatarNumeros(i.getItemNotaLivroFiscal().getVrPis(), 2));
            // The quantity base comes from the item's total quantity, kept to four decimals like
            // the per-unit rate, while the PIS value stays at two.
            q.setQBCProd(formatarNumeros(i.getQuantidadeTotal(), 4));
            c.setPISQtde(q);

        } else if (codigo.equalsIgnoreCase("04")
                || codigo.equalsIgnoreCase("05")
                || codigo.equalsIgnoreCase("06")
                || codigo.equalsIgnoreCase("07")
                || codigo.equalsIgnoreCase("08")
                || codigo.equalsIgnoreCase("09")) {
            // CSTs 04 to 09 carry only the CST, with no base or value.
            TNFe.InfNFe.Det.Imposto.PIS.PISNT nt = new TNFe.InfNFe.Det.Imposto.PIS.PISNT();
            nt.setCST(codigo);
            c.setPISNT(nt);

        } else if (codigo.equalsIgnoreCase("49")
                || codigo.equalsIgnoreCase("50")
                || codigo.equalsIgnoreCase("51")
                || codigo.equalsIgnoreCase("52")
                || codigo.equalsIgnoreCase("53")
                || codigo.equalsIgnoreCase("54")
                || codigo.equalsIgnoreCase("55")
                || codigo.equalsIgnoreCase("56")
                || codigo.equalsIgnoreCase("60")
                || codigo.equalsIgnoreCase("61")
                || codigo.equalsIgnoreCase("62")
                || codigo.equalsIgnoreCase("63")
                || codigo.equalsIgnoreCase("64")
                || codigo.equalsIgnoreCase("65")
                || codigo.equalsIgnoreCase("66")
                || codigo.equalsIgnoreCase("67")
                || codigo.equalsIgnoreCase("70")
                || codigo.equalsIgnoreCase("71")
                || codigo.equalsIgnoreCase("72")
                || codigo.equalsIgnoreCase("73")
                || codigo.equalsIgnoreCase("74")
                || codigo.equalsIgnoreCase("75")
                || codigo.equalsIgnoreCase("98")
                || codigo.equalsIgnoreCase("99")) {

            // These CSTs use the generic group, filled from the base, percentage rate and value,
            // with no quantity fields set.
            TNFe.InfNFe.Det.Imposto.PIS.PISOutr outr = new TNFe.InfNFe.Det.Imposto.PIS.PISOutr();
            outr.setCST(codigo);
            outr.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCPis(), 2));
            outr.setPPIS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPis(), 4));
            outr.setVPIS(formatarNumeros(i.getItemNotaLivroFiscal().getVrPis(), 2));
            c.setPISOutr(outr);

        } else {
            throw new NFeValidateException("CST de PIS não contemplado pela NFe: " + codigo);
        }
        return c;
    }

    private TNFe.InfNFe.Det.Imposto.COFINSST getCofinsST(ItemNotaFiscalPropria i) {
        TNFe.InfNFe.Det.Imposto.COFINSST outr = null;
        // The COFINS ST group is built only for a strictly positive value; zero or negative leaves
        // it null, so a base or rate alone is never reported.
        if (i.getItemNotaLivroFiscal().getVrCofinsSt() > 0) {
            outr = new TNFe.InfNFe.Det.Imposto.COFINSST();
            outr.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCCofinsSt(), 2));
            outr.setPCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCofinsSt(), 4));
            outr.setVCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getVrCofinsSt(), 2));
            return outr;
        } else {
            return outr;
        }
    }

    private TNFe.InfNFe.Det.Imposto.PISST getPisST(ItemNotaFiscalPropria i) {
        TNFe.InfNFe.Det.Imposto.PISST outr = null;
        // Same rule as COFINS ST: the PIS ST group exists only when the ST value is above zero,
        // otherwise null is returned.
        if (i.getItemNotaLivroFiscal().getVrPisSt() > 0) {
            outr = new TNFe.InfNFe.Det.Imposto.PISST();
            outr.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCPisSt(), 2));
            outr.setPPIS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPisSt(), 4));
            outr.setVPIS(formatarNumeros(i.getItemNotaLivroFiscal().getVrPisSt(), 2));
            return outr;
        } else {
            return outr;
        }
    }

    private TNFe.InfNFe.Det.Imposto.II getII(ItemNotaFiscalPropria i) {
        // Only a CFOP whose code begins with "3" gets an II group; a null CFOP or any other prefix
        // returns null, so callers must accept a missing II.
        if (i.getItemNotaLivroFiscal().getCfop() != null && i.getItemNotaLivroFiscal().getCfop().getCodigo().startsWith("3")) {
            TNFe.InfNFe.Det.Imposto.II ii = new TNFe.InfNFe.Det.Imposto.II();
            ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCImpostoImp(), 2));
            ii.setVDespAdu(formatarNumeros(i.getItemNotaLivroFiscal().getVrDespAduaneira(), 2));
            ii.setVII(formatarNumeros(i.getItemNotaLivroFiscal().getVrImpostoImportacao(), 2));
            ii.setVIOF(formatarNumeros(i.getItemNotaLivroFiscal().getVrIof(), 2));
            return ii;
        } else {
            return null;
        }
    }

    /**
     * Always sets an enquadramento code before choosing the IPI subgroup; an unsupported IPI code
     * fails after that step.
     */
    private TIpi getIPI(ItemNotaFiscalPropria i) throws NFeValidateException {
        TIpi ip = new TIpi();

        // The item's own enquadramento class takes precedence over the product's; the error is
        // raised only when both are null.
        if (i.getClasseEnquadramentoIpi() == null && i.getProduto().getClasseEnqIpi() == null) {
            throw new NFeValidateException("Informe o Enquadramento de IPI do Item: " +i.getProduto().toString());
        } else if(i.getClasseEnquadramentoIpi() != null){
            ip.setCEnq(i.getClasseEnquadramentoIpi().getCodigo());
        } else {
            ip.setCEnq(i.getProduto().getClasseEnqIpi().getCodigo());
        }

        String cod = i.getIncidenciaIpi().getCodigo();

        // Only these four CSTs produce a taxed IPI group; the codes in the next branch produce the
        // non-taxed group, and any other code is rejected.
        if (cod.equalsIgnoreCase("00")
                || cod.equalsIgnoreCase("49")
                || cod.equalsIgnoreCase("50")
                || cod.equalsIgnoreCase("99")) {

            TIpi.IPITrib tr = new TIpi.IPITrib();
            tr.setCST(cod);
            // A product not flagged as taxed by quantity gets an IPI base and percentage; a
            // flagged one gets a quantity and a unit value instead, so only one of the two pairs
            // is ever set.
            if (i.getProduto().getIpiTributadoQuantidade().shortValue() == 0) {
                tr.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIpiTributado(), 2));
                tr.setPIPI(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIpi(), 4));
            } else {
                tr.setQUnid(formatarNumeros(i.getQuantidadeTotal(), 4));
                tr.setVUnid(formatarNumeros(i.getValorUnitario(), 4));
            }
            // The IPI value is written in both branches and is taken from the industry IPI value,
            // not from the taxed base.
            tr.setVIPI(formatarNumeros(i.getItemNotaLivroFiscal().getVrIpiIndustria(), 2));
            ip.setIPITrib(tr);

        } else if (cod.equalsIgnoreCase("01")
                || cod.equalsIgnoreCase("02")
                || cod.equalsIgnoreCase("03")
                || cod.equalsIgnoreCase("04")
                || cod.equalsIgnoreCase("05")
                || cod.equalsIgnoreCase("51")
                || cod.equalsIgnoreCase("52")
                || cod.equalsIgnoreCase("53")
                || cod.equalsIgnoreCase("54")
                || cod.equalsIgnoreCase("55")) {

            TIpi.IPINT nt = new TIpi.IPINT();
            nt.setCST(cod);
            ip.setIPINT(nt);

        } else {
            throw new NFeValidateException("Incidencia IPI nao contemplada pela nota fiscal eletronica.");
        }
        return ip;
    }
}
