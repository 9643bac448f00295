/*
 * Maps one row of ROTA_APOIO_PESSOA, which ties a Pessoa to a RotaApoio and carries a tipoApoio
 * text. Both links are lazy many-to-one foreign keys, and JPA takes the mapping from the getters,
 * so state moves through the getter and setter pairs. The identifier is null until save, when the
 * GEN_ROTA_APOIO_PESSOA sequence fills it. Both equals and hashCode key on that identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "ROTA_APOIO_PESSOA")
@QueryClassFinder(name = "Rota Apoio Pessoa")
@DinamycReportClass(name = "Rota Apoio Pessoa")
public class RotaApoioPessoa {

	private Long identificador;
	private Pessoa pessoa;
	private String tipoApoio;
	private RotaApoio rotaApoio;

	@Id
	@Column(name = "ID_ROTA_APOIO_PESSOA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_ROTA_APOIO_PESSOA", name = "sequence")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Rota Apoio Pessoa")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * A loaded row holds a lazy proxy here, so reading the person's own fields needs an open
	 * session.
	 */
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_ROTA_APOIO_PESSOA_PES")
	public Pessoa getPessoa() {
		return pessoa;
	}

	/**
	 * Several rows may share a tipoApoio value. Null is rejected, and values longer
	 * than 100 characters do not fit the column.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoApoio", name = "Tipo Apoio", length = 100),

	})
	@Column(name = "TIPO_APOIO", length = 100, nullable = false)
	@DinamycReportMethods(name = "Tipo Apoio")
	public String getTipoApoio() {
		return tipoApoio;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public void setTipoApoio(String tipoApoio) {
		this.tipoApoio = tipoApoio;
	}

	/**
	 * Returns the raw tipoApoio, so an instance whose tipoApoio is still unset yields null rather
	 * than text.
	 */
	public String toString() {
		return this.getTipoApoio();
	}

	/**
	 * When both ids are set, equality is by id, so 12 and 12 match. If either id is null, only the
	 * same instance matches, so a new object never equals a saved one.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof RotaApoioPessoa))
			return false;
		RotaApoioPessoa castOther = (RotaApoioPessoa) other;
		if (castOther.getIdentificador() != null && getIdentificador() != null) {
			return new EqualsBuilder().append(getIdentificador(),
					castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * The hash depends only on the identifier and therefore changes when the id is assigned at
	 * save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne(targetEntity = RotaApoio.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ROTA_APOIO")
	@DinamycReportMethods(name = "Rota Apoio")
	@ForeignKey(name = "FK_ROTA_APOIO_PESSOA_ROTA")
	public RotaApoio getRotaApoio() {
		return rotaApoio;
	}

	public void setRotaApoio(RotaApoio rotaApoio) {
		this.rotaApoio = rotaApoio;
	}

}
