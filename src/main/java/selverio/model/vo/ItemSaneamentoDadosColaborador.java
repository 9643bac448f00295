/*
 * JPA entity for ITEM_SANEAMEN_DADOS_COLABOR that ties a Colaborador to a Recisao and to a
 * TerminoTrabalhadorSemVinculo through three lazy many-to-one foreign keys, and carries a
 * short-valued liberado column. Join columns are nullable by default, and nothing here requires
 * any of the three references to be set. identificador comes from a sequence at persist time,
 * dataAtualizacao is the optimistic-lock version, and equality and hashing use the id alone.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Item Saneamento Dados Colaborador.
 */
@Entity
@Table(name = "ITEM_SANEAMEN_DADOS_COLABOR")
@QueryClassFinder(name = "Item Saneamento Dados Colaborador")
@DinamycReportClass(name = "Item Saneamento Dados Colaborador")
public class ItemSaneamentoDadosColaborador implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Recisao recisao;
	private TerminoTrabalhadorSemVinculo termino;
	private Colaborador colaborador;
	/**
	 * Starts at 0 for new instances; being a Short wrapper, it can still be set to null, which is
	 * then stored as NULL.
	 */
	private Short liberado = 0;

	@Id
	@Column(name = "ID_ITEM_SANEAMEN_DADOS_COLABOR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_SANEAMEN_DADOS_COLABOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Timestamp version handled by the provider; saving a copy older than the row fails with an
	 * optimistic-lock error. Do not set it by hand.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy, as are termino and colaborador: each getter may hand back an uninitialized proxy that
	 * can only be read inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Recisao.class)
	@JoinColumn(name = "ID_RECISAO")
	@ForeignKey(name = "FK_ITEM_SANE_DADOS_COLAB_RECIS")
	@DinamycReportMethods(name = "Recisao")
	public Recisao getRecisao() {
		return recisao;
	}

	public void setRecisao(Recisao recisao) {
		this.recisao = recisao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TerminoTrabalhadorSemVinculo.class)
	@JoinColumn(name = "ID_TERMINO")
	@ForeignKey(name = "FK_ITEM_SANE_DADOS_COLAB_TERMI")
	@DinamycReportMethods(name = "Termino")
	public TerminoTrabalhadorSemVinculo getTermino() {
		return termino;
	}

	public void setTermino(TerminoTrabalhadorSemVinculo termino) {
		this.termino = termino;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_ITEM_SANE_DADOS_COLAB_COLAB")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@Column(name = "LIBERADO")
	@DinamycReportMethods(name = "Liberado")
	public Short getLiberado() {
		return liberado;
	}

	public void setLiberado(Short liberado) {
		this.liberado = liberado;
	}

	@Override
	public String toString() {
		// An unsaved instance prints Object.toString, whose hash suffix comes from the overridden
		// hashCode and is therefore @275 for every such instance.
		return identificador == null ? super.toString() : "Item Saneamento Dados Colaborador: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// A null argument fails instanceof and yields false; subclass proxies pass the check and
		// expose their id through the getter.
		if (!(other instanceof ItemSaneamentoDadosColaborador)) {
			return false;
		}
		ItemSaneamentoDadosColaborador castOther = (ItemSaneamentoDadosColaborador) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id hashes to 629 (17 × 37), and the hash changes once the id is assigned, so add
		// instances to hash-based collections only after persisting them.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
