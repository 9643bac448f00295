/*
 * JPA entity for LEITURA_ARQUIVO_PONTO that records one reading for an Empresa and a
 * PeriodoFolhaPagamento on a given date, with its ItemLeituraArquivoPonto rows in a cascaded child
 * list. The items own the foreign key through their leituraArquivoPonto property, and the parent
 * saves and removes them through cascade and orphan removal. Identity rests on the sequence id.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Leitura Arquivo Ponto.
 */
@Entity
@Table(name = "LEITURA_ARQUIVO_PONTO")
@QueryClassFinder(name = "Leitura Arquivo Ponto")
@DinamycReportClass(name = "Leitura Arquivo Ponto")
public class LeituraArquivoPonto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Empresa empresa;
	private PeriodoFolhaPagamento periodoFolha;
	private Date dataLeitura;
	/**
	 * Starts empty so items can be added before the first save; Hibernate substitutes its own
	 * collection on persist or load.
	 */
	private List<ItemLeituraArquivoPonto> itens = new ArrayList<ItemLeituraArquivoPonto>();

	@Id
	@Column(name = "ID_LEITURA_ARQUIVO_PONTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LEITURA_ARQUIVO_PONTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Lazy like empresa; ID_PERIODO_FOLHA can be NULL because the join column does not forbid it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PERIODO_FOLHA")
	@DinamycReportMethods(name = "Periodo Folha")
	public PeriodoFolhaPagamento getPeriodoFolha() {
		return periodoFolha;
	}

	public void setPeriodoFolha(PeriodoFolhaPagamento periodoFolha) {
		this.periodoFolha = periodoFolha;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so a Date set at 14:30 is stored and reloaded
	 * without its time of day.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_LEITURA")
	@DinamycReportMethods(name = "Data Leitura")
	public Date getDataLeitura() {
		return dataLeitura;
	}

	public void setDataLeitura(Date dataLeitura) {
		this.dataLeitura = dataLeitura;
	}

	/**
	 * CascadeType.ALL carries persist, merge and remove to the items, and orphanRemoval deletes an
	 * item row once it leaves this list. Because of mappedBy, each item's leituraArquivoPonto must
	 * be set for its foreign key to be written. Keep modifying the same list instance so Hibernate
	 * can track removals.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "leituraArquivoPonto", cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Itens")
	public List<ItemLeituraArquivoPonto> getItens() {
		return itens;
	}

	public void setItens(List<ItemLeituraArquivoPonto> itens) {
		this.itens = itens;
	}

	@Override
	public String toString() {
		// Id 3 gives "Leitura Arquivo Ponto: 3"; before persist the Object form is used.
		return identificador == null ? super.toString() : "Leitura Arquivo Ponto: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LeituraArquivoPonto)) {
			return false;
		}
		LeituraArquivoPonto castOther = (LeituraArquivoPonto) other;
		// If either id is null, only the very same instance is equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Unsaved readings share one hash, and the hash changes when the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
