/*
 * Maps a row of item_alt_boleto_hist as a JPA entity: a history entry holding the moment a
 * BoletoTitulo was altered and a free-text note about that change. The mapping sits on the
 * getters, with the boleto as a lazy many-to-one join. The class overrides neither equals nor
 * hashCode, so instances compare by reference even after they receive an identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_alt_boleto_hist")
@QueryClassFinder(name = "Item Alteracao Boleto Historico")
@DinamycReportClass(name = "Item Alteracao Boleto Historico")
public class ItemAltBoletoHist implements Serializable {

	private Long identificador;
	private Date dataAlteracao;
	private String observacao;
	private BoletoTitulo boletoTitulo;

	/**
	 * The key comes from the GEN_item_alt_boleto_hist sequence and stays null until the entity is
	 * persisted.
	 */
	@Id
	@Column(name = "ID_item_alt_boleto_hist")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_alt_boleto_hist")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date, so several alterations on one day
	 * remain distinguishable.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_alteracao")
	@DinamycReportMethods(name = "Data Alteracao")
	public Date getDataAlteracao() {
		return this.dataAlteracao;
	}

	public void setDataAlteracao(final Date dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}

	/**
	 * The column is mapped with length 500, so that is the limit for a note.
	 */
	@Column(name = "observacao", length = 500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return this.observacao;
	}

	public void setObservacao(final String observacao) {
		this.observacao = observacao;
	}

	/**
	 * No targetEntity is given, so the joined type is taken from the return type BoletoTitulo. The
	 * boleto is loaded lazily on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_boleto_titulo")
	@ForeignKey(name = "fk_bol_tit_item_alt_bol_his")
	public BoletoTitulo getBoletoTitulo() {
		return this.boletoTitulo;
	}

	public void setBoletoTitulo(final BoletoTitulo boletoTitulo) {
		this.boletoTitulo = boletoTitulo;
	}

}
