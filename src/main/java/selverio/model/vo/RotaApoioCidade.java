/*
 * Maps one row of ROTA_APOIO_CIDADE, which links a Cidade to a RotaApoio through two lazy
 * many-to-one foreign keys. The @Id sits on a getter, so JPA reads the mapping from the getters
 * and loads and stores state through the getter and setter pairs. The identifier stays null until
 * the entity is saved and a value is drawn from the GEN_ROTA_APOIO_CIDADE sequence. Both equals
 * and hashCode key on that identifier.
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
@Table(name = "ROTA_APOIO_CIDADE")
@QueryClassFinder(name = "Rota Apoio Cidade")
@DinamycReportClass(name = "Rota Apoio Cidade")
public class RotaApoioCidade {

	private Long identificador;
	private Cidade cidade;
	private RotaApoio rotaApoio;

	@Id
	@Column(name = "ID_ROTA_APOIO_CIDADE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_ROTA_APOIO_CIDADE", name = "sequence")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Rota Apoio Cidade")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Because the fetch is lazy, an entity loaded from the database holds a proxy here, and
	 * reading the city's own fields needs an open session.
	 */
	@ManyToOne(targetEntity = Cidade.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CIDADE")
	@DinamycReportMethods(name = "Cidade")
	@ForeignKey(name = "FK_ROTA_APOIO_CIDADE_CID")
	public Cidade getCidade() {
		return cidade;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	/**
	 * Equality calls the getters because a lazy proxy answers getIdentificador while its own
	 * fields stay empty. Two rows with id 7 are equal. If either id is null, only the same
	 * instance is equal, so two unsaved objects never match.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof RotaApoioCidade))
			return false;
		RotaApoioCidade castOther = (RotaApoioCidade) other;
		if (castOther.getIdentificador() != null && getIdentificador() != null) {
			return new EqualsBuilder().append(getIdentificador(),
					castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * The hash follows only the identifier, so it changes once the sequence assigns an id on save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne(targetEntity = RotaApoio.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ROTA_APOIO")
	@DinamycReportMethods(name = "Rota Apoio")
	@ForeignKey(name = "FK_ROTA_APOIO_CIDADE_ROTA")
	public RotaApoio getRotaApoio() {
		return rotaApoio;
	}

	public void setRotaApoio(RotaApoio rotaApoio) {
		this.rotaApoio = rotaApoio;
	}

}
