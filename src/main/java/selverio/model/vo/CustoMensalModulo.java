/*
 * Maps one module's share of a monthly cost to the CUSTO_MENSAL_modulo table, linking a
 * ModuloSistema and an amount to a parent CustoMensal. The parent reaches these rows through its
 * cascaded list, while this class holds the id_custo_mensal foreign key that is actually written.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CUSTO_MENSAL_modulo")
@DinamycReportClass(name = "Custo Mensal Modulo")
public class CustoMensalModulo implements Serializable {

	private Long identificador;

	private ModuloSistema moduloSistema;

	private Double valor;

	private CustoMensal custoMensal;

	public CustoMensalModulo() {
		// The valor column is non-nullable, so a new line starts at zero rather than null.
		valor = 0.0;
	}

	@Id
	@Column(name = "ID_CUSTO_MENSAL_mod")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CUSTO_MENSAL_mod")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_modulo_sistema")
	@DinamycReportMethods(name = "Modulo Sistema")
	@ForeignKey(name = "FK_CUSTO_MENSAL_MODULO_MOD_SIS")
	public ModuloSistema getModuloSistema() {
		return moduloSistema;
	}

	public void setModuloSistema(ModuloSistema moduloSistema) {
		this.moduloSistema = moduloSistema;
	}

	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		// Delegates to the linked module's text, so moduloSistema must be set before this is
		// called.
		return this.getModuloSistema().toString();
	}

	/**
	 * Owning side of the parent link: this join column is what gets stored, so it must point at
	 * the same CustoMensal whose list holds this line.
	 */
	@ManyToOne
	@JoinColumn(name = "id_custo_mensal")
	@DinamycReportMethods(name = "Custo Mensal")
	@ForeignKey(name = "FK_custo_mensal_mod")
	public CustoMensal getCustoMensal() {
		return custoMensal;
	}

	public void setCustoMensal(CustoMensal custoMensal) {
		this.custoMensal = custoMensal;
	}

}
