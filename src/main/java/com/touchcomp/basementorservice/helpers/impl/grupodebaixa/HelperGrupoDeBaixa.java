/*
 * Keeps the SPED PIS and COFINS withholding records of a write-off group in step with the taxes
 * each write-off withholds. getBaixas gathers the group's write-offs, both the direct ones and
 * those under each payment form. setLancamentoPisCofins then adds or clears the records per
 * write-off, taking the CNPJ from the title's person through getCnpj.
 */
package com.touchcomp.basementorservice.helpers.impl.grupodebaixa;

import java.util.ArrayList;
import java.util.List;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.BaixaTituloSpedCofins;
import selverio.model.vo.BaixaTituloSpedPis;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.GrupoDeBaixaFormas;
import selverio.model.vo.Titulo;

/**
 * Work on a group of title write-offs (GrupoDeBaixa).
 */
public class HelperGrupoDeBaixa {

    private final GrupoDeBaixa grupoDeBaixa;

    public HelperGrupoDeBaixa(GrupoDeBaixa grupoDeBaixa) {
        this.grupoDeBaixa = grupoDeBaixa;
    }

    /**
     * Gives every write-off of the group that withholds PIS or COFINS its SPED withholding record
     * (one per tax, with the CNPJ of the title's person), and drops the record of a tax that the
     * write-off does not withhold. Records already there are kept.
     */
    public void setLancamentoPisCofins() {
        // Walks the merged list, so a write-off reachable both directly and through a payment form
        // is handled once.
        for (BaixaTitulo b : getBaixas()) {
            if (b.getVrPis() != null && b.getVrPis().doubleValue() > 0) {
                // An existing record list is kept as it is, so its CNPJ is not refreshed from the
                // title.
                if (b.getBaixaTituloSpedPis() == null || b.getBaixaTituloSpedPis().isEmpty()) {
                    BaixaTituloSpedPis p = new BaixaTituloSpedPis();
                    p.setBaixaTitulo(b);
                    p.setCnpj(getCnpj(b.getTitulo()));
                    List<BaixaTituloSpedPis> l = new ArrayList<>();
                    l.add(p);
                    b.setBaixaTituloSpedPis(l);
                }
            } else {
                // A null, zero or negative PIS value replaces any records with an empty list, even
                // ones set earlier.
                b.setBaixaTituloSpedPis(new ArrayList<>());
            }
            if (b.getVrConfins() != null && b.getVrConfins().doubleValue() > 0) {
                if (b.getBaixaTituloSpedCofins() == null || b.getBaixaTituloSpedCofins().isEmpty()) {
                    BaixaTituloSpedCofins c = new BaixaTituloSpedCofins();
                    c.setBaixaTitulo(b);
                    c.setCnpj(getCnpj(b.getTitulo()));
                    List<BaixaTituloSpedCofins> l = new ArrayList<>();
                    l.add(c);
                    b.setBaixaTituloSpedCofins(l);
                }
            } else {
                b.setBaixaTituloSpedCofins(new ArrayList<>());
            }
        }
    }

    private List<BaixaTitulo> getBaixas() {
        List<BaixaTitulo> baixas = new ArrayList<>();
        // A null group yields an empty list, so setLancamentoPisCofins does nothing.
        if (grupoDeBaixa == null) {
            return baixas;
        }
        if (grupoDeBaixa.getBaixaTitulo() != null) {
            baixas.addAll(grupoDeBaixa.getBaixaTitulo());
        }
        if (grupoDeBaixa.getGrupoDeBaixaFormas() != null) {
            for (GrupoDeBaixaFormas f : grupoDeBaixa.getGrupoDeBaixaFormas()) {
                if (f.getBaixaTitulo() != null) {
                    for (BaixaTitulo b : f.getBaixaTitulo()) {
                        // Duplicates are detected with contains, that is by equals, so a write-off
                        // listed under several forms is added once.
                        if (!baixas.contains(b)) {
                            baixas.add(b);
                        }
                    }
                }
            }
        }
        return baixas;
    }

    private static String getCnpj(Titulo titulo) {
        // Any missing link from title to person complement leaves the record's CNPJ null.
        if (titulo == null || titulo.getPessoa() == null || titulo.getPessoa().getComplemento() == null) {
            return null;
        }
        return titulo.getPessoa().getComplemento().getCnpj();
    }
}
