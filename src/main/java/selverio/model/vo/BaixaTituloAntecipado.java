/*
 * Maps BAIXA_TITULO_ANTECIPADO: an amount tied lazily to a Titulo, a GrupoDeBaixa and optionally a
 * CancAntecTitulos. All three foreign keys live in this table, so setting each reference on this
 * object is what links the row when saved. Property access through the annotated getters means the
 * provider fills and reads state only via these accessors. A timestamp version column detects
 * concurrent updates, and equality depends only on the generated id.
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
 * Amount of a title settled in advance inside a settlement group; a cancellation of advances
 * (CancAntecTitulos) gathers the ones it reverses.
 */
@Entity
@Table(name = "BAIXA_TITULO_ANTECIPADO")
@QueryClassFinder(name = "Baixa Titulo Antecipado")
@DinamycReportClass(name = "Baixa Titulo Antecipado")
public class BaixaTituloAntecipado implements Serializable {

	/**
	 * Fixed serial version for compatibility of serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Titulo titulo;
	private GrupoDeBaixa grupoDeBaixa;
	private CancAntecTitulos cancAntecTitulos;
	/**
	 * Starts at 0.0 for new instances; a NULL VALOR column on a loaded row still sets null.
	 */
	private Double valor = 0.0;

	@Id
	@Column(name = "ID_BAIXA_TITULO_ANTECIPADO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BAIXA_TITULO_ANTECIPADO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optimistic lock: the provider compares and replaces this timestamp on each update, so
	 * writing a stale copy fails rather than overwriting.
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
	 * Lazy reference: the getter can return a proxy that needs an open session before its fields
	 * are read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Titulo.class)
	@JoinColumn(name = "ID_TITULO")
	@ForeignKey(name = "FK_BAIXA_TITULO_ANTECIPA_TITULO")
	@DinamycReportMethods(name = "Titulo")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	/**
	 * The group is likewise loaded lazily; its key column is ID_GRUPO_DE_BAIXA in this table.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoDeBaixa.class)
	@JoinColumn(name = "ID_GRUPO_DE_BAIXA")
	@ForeignKey(name = "FK_BAI_TITU_ANTE_GRUPO_DE_BAIXA")
	@DinamycReportMethods(name = "Grupo De Baixa")
	public GrupoDeBaixa getGrupoDeBaixa() {
		return grupoDeBaixa;
	}

	public void setGrupoDeBaixa(GrupoDeBaixa grupoDeBaixa) {
		this.grupoDeBaixa = grupoDeBaixa;
	}

	/**
	 * Null for an advance that no cancellation reverses; the join column allows NULL, and setting
	 * it is what puts this row into a cancellation.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CancAntecTitulos.class)
	@JoinColumn(name = "ID_CANC_ANTEC_TITULOS")
	@ForeignKey(name = "FK_BAI_TITU_ANTE_CANC_ANT_TITUL")
	@DinamycReportMethods(name = "Canc Antec Titulos")
	public CancAntecTitulos getCancAntecTitulos() {
		return cancAntecTitulos;
	}

	public void setCancAntecTitulos(CancAntecTitulos cancAntecTitulos) {
		this.cancAntecTitulos = cancAntecTitulos;
	}

	@Column(name = "VALOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		// Id 9 prints "Baixa Titulo Antecipado: 9"; without an id, Object's default text is used.
		return identificador == null ? super.toString() : "Baixa Titulo Antecipado: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BaixaTituloAntecipado)) {
			return false;
		}
		BaixaTituloAntecipado castOther = (BaixaTituloAntecipado) other;
		// If either side is unsaved, identity decides, so a new advance never equals a loaded row
		// even with the same title and amount.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id is hashed: id 9 gives 17*37+9 = 638, and a null id gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
