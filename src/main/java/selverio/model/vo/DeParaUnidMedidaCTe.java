/*
 * Persists a unit mapping in table DEPARA_UNID_MEDIDA_CTE. A UnidadeFatTransporte sender and a
 * sigla of up to five characters point to a UnidadeMedidaCte, with a fatorConversao value. Both
 * associations load eagerly with the row, and the mappings sit on the getters, so JPA uses
 * property access. Equality, hashing and toString all come from the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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

@Table(name = "DEPARA_UNID_MEDIDA_CTE")
@QueryClassFinder(name = "DEPARA_UNID_MEDIDA_CTE")
@Entity
@DinamycReportClass(name = "Depara Unid. Medida CTE")
public class DeParaUnidMedidaCTe implements Serializable{

	private Long identificador;
	private UnidadeFatTransporte remetente;
	private String sigla;
	private UnidadeMedidaCte unidadeMedida;
	/**
	 * Starts at 1.0, so a new row meets the not-null FATOR_CONVERSAO column without an explicit
	 * set. Only passing null to the setter undoes that.
	 */
	private Double fatorConversao = 1.0;
	
	@Id
	@Column(name = "ID_DEPARA_UNID_MEDIDA_CTE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DEPARA_UNID_MEDIDA_CTE")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * This association is eager, so the sender is loaded together with the row and stays readable
	 * after the session closes. The unidadeMedida association below works the same way.
	 */
	@ManyToOne(fetch=FetchType.EAGER, targetEntity = UnidadeFatTransporte.class)
	@JoinColumn(name = "ID_REMETENTE")
	@DinamycReportMethods(name = "Remetente")
	@ForeignKey(name="FK_de_para_unid_med_ct_rem")
	public UnidadeFatTransporte getRemetente() {
		return remetente;
	}

	public void setRemetente(UnidadeFatTransporte remetente) {
		this.remetente = remetente;
	}
	
	@Column(name = "SIGLA", length = 5)
	@DinamycReportMethods(name = "Sigla")
	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}
	
	@ManyToOne(fetch = FetchType.EAGER, targetEntity = UnidadeMedidaCte.class)
	@JoinColumn(name = "ID_UNIDADE_MEDIDA_CTE")
	@DinamycReportMethods(name = "Unid. Medida CTe")
	@ForeignKey(name="FK_de_para_unid_med_un_med")
	public UnidadeMedidaCte getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(UnidadeMedidaCte unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	@Column(name = "FATOR_CONVERSAO", scale = 15, precision=6, nullable = false)
	@DinamycReportMethods(name = "Fator Conversao")
	public Double getFatorConversao() {
		return fatorConversao;
	}

	public void setFatorConversao(Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}
	
	/**
	 * Prints only the id, so the row must already be persisted. On an unsaved row the id is null
	 * and this throws NullPointerException.
	 */
	@Override
	public String toString() {
		return this.getIdentificador().toString();
	};
	
	/**
	 * Compares only identificador through the getters, so sender, sigla, unit and factor play no
	 * part. Two loaded copies of the same row are equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DeParaUnidMedidaCTe)) {
			return false;
		}
		DeParaUnidMedidaCTe castOther = (DeParaUnidMedidaCTe) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the same single id as equals, so equal rows share a hash. The value changes when
	 * the sequence assigns the id on save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador())
				.toHashCode();
	}
	
}
