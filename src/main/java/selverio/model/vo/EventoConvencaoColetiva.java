/*
 * Maps each row of EVENTO_CONVENCAO_COLETIVA to a JPA entity that links one TipoCalculoEvento to
 * one CadastroConvencaoColetiva. Getter-side annotations give property access, so the provider
 * reads and writes through the getters and setters. A @Version timestamp supplies optimistic
 * locking, and both links load lazily. Equality, hashing and the text form depend only on the
 * sequence-generated identifier.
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
 * Evento Convencao Coletiva.
 */
@Entity
@Table(name = "EVENTO_CONVENCAO_COLETIVA")
@QueryClassFinder(name = "Evento Convencao Coletiva")
@DinamycReportClass(name = "Evento Convencao Coletiva")
public class EventoConvencaoColetiva implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until persist draws a value from GEN_EVENTO_CONVENCAO_COLETIVA.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Both references are many-to-one, so one TipoCalculoEvento or CadastroConvencaoColetiva can
	 * be shared by many rows here.
	 */
	private TipoCalculoEvento tipoCalculoEvento;
	private CadastroConvencaoColetiva cadastroConvencaoColetiva;

	@Id
	@Column(name = "ID_EVENTO_CONVENCAO_COLETIVA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EVENTO_CONVENCAO_COLETIVA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Written by the provider on each update; a concurrent update with an older timestamp is
	 * rejected rather than silently overwriting.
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
	 * Lazily loaded through ID_TIPO_CALCULO_EVENTO, so its fields need an open persistence context
	 * when first read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TIPO_CALCULO_EVENTO")
	@ForeignKey(name = "FK_EVEN_CON_COLE_TIPO_CAL_EVEN")
	@DinamycReportMethods(name = "Tipo Calculo Evento")
	public TipoCalculoEvento getTipoCalculoEvento() {
		return tipoCalculoEvento;
	}

	public void setTipoCalculoEvento(TipoCalculoEvento tipoCalculoEvento) {
		this.tipoCalculoEvento = tipoCalculoEvento;
	}

	/**
	 * Also lazy, through ID_CADASTRO_CONVENCAO_COLETIVA; no nullable=false is declared on the join
	 * column.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroConvencaoColetiva.class)
	@JoinColumn(name = "ID_CADASTRO_CONVENCAO_COLETIVA")
	@ForeignKey(name = "FK_EVEN_CON_COLE_CADA_CON_COLE")
	@DinamycReportMethods(name = "Cadastro Convencao Coletiva")
	public CadastroConvencaoColetiva getCadastroConvencaoColetiva() {
		return cadastroConvencaoColetiva;
	}

	public void setCadastroConvencaoColetiva(CadastroConvencaoColetiva cadastroConvencaoColetiva) {
		this.cadastroConvencaoColetiva = cadastroConvencaoColetiva;
	}

	@Override
	public String toString() {
		// Falls back to Object's text before an id exists; id 4 yields "Evento Convencao Coletiva:
		// 4".
		return identificador == null ? super.toString() : "Evento Convencao Coletiva: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EventoConvencaoColetiva)) {
			return false;
		}
		EventoConvencaoColetiva castOther = (EventoConvencaoColetiva) other;
		// With a null id on either side the check becomes identity, so two unsaved rows naming the
		// same tipo and cadastro are still distinct.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// Compares the Long ids by value, so two instances loaded separately for row 4 are equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash uses only the id, staying consistent with equals, and it changes when a new
		// instance receives its id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
