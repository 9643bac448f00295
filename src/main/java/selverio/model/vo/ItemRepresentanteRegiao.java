/*
 * Maps ITEM_REPRESENTANTE_REGIAO as a JPA/Hibernate entity that pairs one Representante with one
 * Regiao. The mapping sits on the getters, and the id is drawn from the
 * GEN_ITEM_REPRESENTANTE_REGIAO sequence. Both links are lazy many-to-one columns that accept
 * null, and equality rests on the id alone.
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
@Table(name = "ITEM_REPRESENTANTE_REGIAO")
@DinamycReportClass(name = "Item Representante Regiao")
public class ItemRepresentanteRegiao implements Serializable {
	
	private Long identificador;
	private Regiao regiao;
	private Representante representante;

	@Id
	@Column(name = "ID_ITEM_REPRESENTANTE_REGIAO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_REPRESENTANTE_REGIAO")
	@DinamycReportMethods(name = "Identificado")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy many-to-one with no nullable=false, so ID_REGIAO accepts null; the returned Regiao may
	 * be an uninitialised proxy that needs an open session to load.
	 */
	@ManyToOne(targetEntity = Regiao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REGIAO")
	@DinamycReportMethods(name = "Regiao")
	@ForeignKey(name = "FK_ITEM_REPRE_REGIAO_REGIAO")
    public Regiao getRegiao() {
		return regiao;
	}

	public void setRegiao(Regiao regiao) {
		this.regiao = regiao;
	}
	
	@ManyToOne(targetEntity = Representante.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REPRESENTANTE")
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_ITEM_REPRE_REGIAO_REPRE")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemRepresentanteRegiao)) {
			return false;
		}
		ItemRepresentanteRegiao castOther = (ItemRepresentanteRegiao) other;
		// With either id null, equality falls back to Object identity, so two unsaved links are
		// equal only when they are the same instance.
		if (castOther.getIdentificador() == null || getIdentificador() == null)
			return super.equals(other);

		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	
	/**
	 * Derived from identificador only, so links equal by id share a hash; unsaved links all hash
	 * the null id's constant.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
