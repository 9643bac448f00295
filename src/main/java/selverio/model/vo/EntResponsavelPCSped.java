/*
 * Maps one row of table ent_responsavel_pc_sped to a JPA entity. Because @Id sits on a getter, the
 * provider reads and writes state through these accessors rather than the fields. Each getter also
 * carries a report label for the dynamic report annotations. Equality and hash both depend only on
 * the identifier, and toString joins the code and the description for display.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name  = "ent_responsavel_pc_sped")
@DinamycReportClass(name = "Ent. Responsável PC Sped")
public class EntResponsavelPCSped implements Serializable{
	
	/**
	 * No generator is declared for this id, so the identifier must be assigned before the entity
	 * is persisted.
	 */
	private Long 	identificador;
	private String 	codigoResponsavel;
	private String  descricao;
	/**
	 * The three flags start at 0, so a new instance stores 0 rather than null unless a setter
	 * changes them.
	 */
	private Short   utilizaECD  = 0;
	private Short   utilizaFCont  = 0;
	private Short   utilizaECF  = 0;
	
	
	@Id
	@Column(name = "id_ent_responsavel_pc_sped")
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "codigo_responsavel", length = 10)
	@DinamycReportMethods (name = "Cód. Responsável")
	public String getCodigoResponsavel() {
		return codigoResponsavel;
	}
	public void setCodigoResponsavel(String codigoGrupo) {
		this.codigoResponsavel = codigoGrupo;
	}
	
	@DinamycReportMethods (name = "Descrição")
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
	public String toString() {
		// Either part prints as "null" when unset; code "01" with description "Contador" gives "01
		// - Contador".
		return getCodigoResponsavel() + " - " + getDescricao();
	}
	
	/**
	 * Equality rests on the identifier alone. The null check after the cast can never be true,
	 * since instanceof already rejects null. hashCode rests on the same identifier.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof EntResponsavelPCSped))
			return false;
		EntResponsavelPCSped castOther = (EntResponsavelPCSped) other;
		if (castOther == null)
			return false;
		else
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
	}	
	
	@Override
	public int hashCode() {
		// Built from the identifier alone to agree with equals; instances without an id all share
		// one fixed hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Column(name = "utiliza_ecd")
	@DinamycReportMethods (name = "Utiliza ECD")
	public Short getUtilizaECD() {
		return utilizaECD;
	}
	public void setUtilizaECD(Short utilizaECD) {
		this.utilizaECD = utilizaECD;
	}
	
	@Column(name = "utiliza_fcont")
	@DinamycReportMethods (name = "Utiliza FCONT")
	public Short getUtilizaFCont() {
		return utilizaFCont;
	}
	public void setUtilizaFCont(Short utilizaFCont) {
		this.utilizaFCont = utilizaFCont;
	}
	
	@Column(name = "utiliza_ecf")
	@DinamycReportMethods (name = "Utiliza ECF")
	public Short getUtilizaECF() {
		return utilizaECF;
	}
	public void setUtilizaECF(Short utilizaECF) {
		this.utilizaECF = utilizaECF;
	}
}
