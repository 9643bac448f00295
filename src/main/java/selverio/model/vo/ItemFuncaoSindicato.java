/*
 * Persistent record linking a Sindicato to a Funcao, holding a salary value, the previous salary
 * value and a workload (cargaHoraria) in table item_funcao_sindicato. The mapping annotations sit
 * on the getters, so the JPA provider uses property access and reads and writes state through each
 * getter/setter pair. The id comes from sequence GEN_ITEM_FUNCAO_SINDICATO. Both relations load
 * lazily, so sindicato and funcao may be proxies that need an open persistence context to
 * initialise. Equality and hashing depend on the id alone.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_funcao_sindicato")
@DinamycReportClass(name = "Item Funcao Salario")
public class ItemFuncaoSindicato implements Serializable {

	private Long identificador;
	private Sindicato sindicato;
	private Funcao funcao;
	private Double valorSalario;
	private Double valorSalarioAnterior;
	private Double cargaHoraria;

	/**
	 * Zeroes the three numeric fields, so a fresh instance has no null amounts; sindicato and
	 * funcao stay null until their setters are called.
	 */
	public ItemFuncaoSindicato() {
		this.valorSalario = 0D;
		this.valorSalarioAnterior = 0D;
		this.cargaHoraria = 0D;
	}

	/**
	 * Stores the function and both salary values exactly as passed, nulls included, and zeroes
	 * cargaHoraria; sindicato stays null until setSindicato is called.
	 */
	public ItemFuncaoSindicato(Funcao funcao, Double valorSalario, Double valorSalarioAnterior) {
		this.funcao = funcao;
		this.valorSalario = valorSalario;
		this.valorSalarioAnterior = valorSalarioAnterior;
		this.cargaHoraria = 0D;
	}

	@Id
	@Column(name = "ID_ITEM_FUNCAO_SINDICATO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_FUNCAO_SINDICATO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is a lazy many-to-one on id_sindicato, so the returned value may be an uninitialised
	 * proxy that only loads while the persistence context is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Sindicato.class)
	@JoinColumn(name = "id_sindicato")
	@DinamycReportMethods(name = "Sindicato")
	@ForeignKey(name = "FK_SINDICATO_FUNCAO_SALARIO")
	public Sindicato getSindicato() {
		return sindicato;
	}

	public void setSindicato(Sindicato sindicato) {
		this.sindicato = sindicato;
	}

	/**
	 * Like sindicato, this link is lazy, so reading funcao's fields after the session closes may
	 * fail to initialise the proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Funcao.class)
	@JoinColumn(name = "id_funcao")
	@DinamycReportMethods(name = "Função")
	@ForeignKey(name = "FK_FUNCAO_SINDICATO")
	public Funcao getFuncao() {
		return funcao;
	}

	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}

	@Column(name = "valor_salario", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Salario")
	public Double getValorSalario() {
		return valorSalario;
	}

	public void setValorSalario(Double valorSalario) {
		this.valorSalario = valorSalario;
	}

	@Column(name = "valor_salario_anterior", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Salario Anterior")
	public Double getValorSalarioAnterior() {
		return valorSalarioAnterior;
	}

	public void setValorSalarioAnterior(Double valorSalarioAnterior) {
		this.valorSalarioAnterior = valorSalarioAnterior;
	}

	@Column(name = "carga_horaria", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Carga Horaria")
	public Double getCargaHoraria() {
		return cargaHoraria;
	}

	public void setCargaHoraria(Double cargaHoraria) {
		this.cargaHoraria = cargaHoraria;
	}

	/**
	 * Equality rests only on identificador. An unsaved instance has a null id and is equal
	 * only to itself.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ItemFuncaoSindicato))
			return false;
		ItemFuncaoSindicato castOther = (ItemFuncaoSindicato) other;
		// When this instance has no id, it falls back to reference identity. When it has an id, an
		// other instance whose id is null compares against null through EqualsBuilder and is
		// unequal. Two instances that both have id 5 are equal whatever their salaries.
		if (this.getIdentificador() == null)
			return this == other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the id, using the builder's default seed 17 and multiplier 37. A null id gives
	 * 17*37 = 629, and id 5 gives 629 + 5 = 634, so the hash changes once the sequence assigns an
	 * id.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
