package com.touchcomp.basementor.helper.impl.empresa;

import org.springframework.stereotype.Component;

import selverio.model.vo.Empresa;

/**
 * Questions about a company. Callers take the bean and build it over a company:
 * {@code Context.get(HelperEmpresa.class).build(empresa).isEmpresaMatriz()}; build returns a new
 * helper over that company, so the bean itself keeps no state.
 */
@Component
public class HelperEmpresa {

	private final Empresa empresa;

	/**
	 * Spring creates the bean through this constructor. The bean holds no company, so its own
	 * checks answer false or null.
	 */
	public HelperEmpresa() {
		this(null);
	}

	private HelperEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Each call returns a new helper and leaves this one unchanged, so the shared bean can serve
	 * every caller.
	 */
	public HelperEmpresa build(Empresa empresa) {
		return new HelperEmpresa(empresa);
	}

	/**
	 * True when the company is marked as the head office (matriz = 1) in its data.
	 */
	public boolean isEmpresaMatriz() {
		return empresa != null && empresa.getEmpresaDados() != null && empresa.getEmpresaDados().getMatriz() != null
				&& empresa.getEmpresaDados().getMatriz().shortValue() == 1;
	}

	/**
	 * The company's report logo, or null when it has none.
	 */
	public byte[] getLogoByteArray() {
		if (empresa == null || empresa.getEmpresaDados() == null) {
			return null;
		}
		return empresa.getEmpresaDados().getLogoRelatorios();
	}
}
