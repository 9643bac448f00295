/*
 * Maps the tipo_compensacao_ch_terc table as a JPA entity with a sequence-generated identifier, a
 * description and a short code. Because @Id sits on a getter, the provider reads and writes state
 * through the getter/setter pairs, so mapping annotations belong on getters. Equality and hashing
 * rest on identificador once both sides have one.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "tipo_compensacao_ch_terc")
@DinamycReportClass(name="Cheque de Terceiros")
public class TipoCompensacaoChTerceiros implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * Starts at 0, so a new row gets codigo 0 rather than null unless a value is set before
	 * persisting.
	 */
	private Short codigo = 0;

	public TipoCompensacaoChTerceiros() {
		super();
	}

	/**
	 * The identifier stays null until the entity is persisted, when the provider draws it from
	 * Gen_tipo_compensacao_ch_terc.
	 */
	@Id
	@Column(name = "id_tipo_compensacao_ch_terc", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "Gen_tipo_compensacao_ch_terc", name = "sequence")
	@QueryFieldsFinder(
			fields = {@QueryFieldFinder(
					field = "identificador",
					name = "Identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name="descricao",length=50)
	@DinamycReportMethods(name="Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name="codigo")
	@DinamycReportMethods(name="Codigo")
	public Short getCodigo() {
		return codigo;
	}

	public void setCodigo(Short codigo) {
		this.codigo = codigo;
	}

	@Override
	public String toString() {
		// Returns the raw description, so this yields null while descricao is unset.
		return getDescricao();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TipoCompensacaoChTerceiros))
			return false;
		TipoCompensacaoChTerceiros castOther = (TipoCompensacaoChTerceiros) obj;

		// With both ids set, two instances with id 7 are equal whatever their descriptions; if
		// either id is null the check falls back to object identity, so only the same instance
		// matches.
		if ((castOther.getIdentificador() != null) && (this.getIdentificador() != null))
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
