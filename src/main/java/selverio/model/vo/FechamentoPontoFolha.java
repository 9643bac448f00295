/*
 * Maps one row of fechamento_ponto_folha, which links an Empresa and a FechamentoPeriodo to a date
 * range and a list of ItemFechamentoPontoFolha rows. All mapping annotations sit on getters, so
 * Hibernate reads state through the getters and loads rows through the setters. The item list is
 * the inverse side of a one-to-many, and each item's fechamentoPontoFolha reference holds the
 * link. Every persistence operation on the header cascades to the items, and equality rests on the
 * generated identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "fechamento_ponto_folha")
@QueryClassFinder(name = "Fechamento Ponto Folha")
@DinamycReportClass(name = "Fechamento Ponto Folha")
public class FechamentoPontoFolha implements Serializable {
	
	/**
	 * Null until persist assigns it from the sequence; equals and hashCode depend only on this
	 * value.
	 */
	private Long identificador;
	private Date dataCadastro;
	private java.sql.Timestamp dataAtualizacao;
	private Empresa empresa;
	private FechamentoPeriodo fechamentoPeriodo;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Starts as an empty list so items can be added before the first save; on load, Hibernate
	 * passes its own collection in through the setter.
	 */
	private List<ItemFechamentoPontoFolha> itensFechamento = new ArrayList<ItemFechamentoPontoFolha>();
	
	@Id
	@Column(name = "ID_FECHAMENTO_PONTO", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FECHAMENTO_PONTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(final Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Version stamp: the persistence provider sets it on insert and on each update and checks it
	 * in the update, so saving a stale copy fails with an optimistic locking error instead of
	 * overwriting newer data. Application code should leave it alone.
	 */
	@Version
	@DinamycReportMethods(name = "Data de Atualização")
	@Column(name="data_atualizacao" ) public java.sql.Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(java.sql.Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_FECHAMENTO_PONTO_FOLHA_1")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(final Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The query finder paths start at this property and walk through calculoInss and
	 * aberturaPeriodo, so renaming any property on that chain breaks these strings without a
	 * compile error.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FechamentoPeriodo.class)
    @JoinColumn(name = "id_fechamento_periodo")
    @DinamycReportMethods(name = "Fechamento de Periodo")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "fechamentoPeriodo.calculoInss.aberturaPeriodo.dataInicio", name = " Data Inicio "),
            @QueryFieldFinder(field = "fechamentoPeriodo.calculoInss.aberturaPeriodo.tipoCalculo.descricao", name = " Tipo de Folha "),
            @QueryFieldFinder(field = "fechamentoPeriodo.calculoInss.aberturaPeriodo.dataFinal", name = " Data Final ") })
    @ForeignKey(name="FK_FECHAMENTO_PONTO_FOLHA_2")
    public FechamentoPeriodo getFechamentoPeriodo() {
        return fechamentoPeriodo;
    }

    public void setFechamentoPeriodo(FechamentoPeriodo fechamentoPeriodo) {
        this.fechamentoPeriodo = fechamentoPeriodo;
    }

	/**
	 * Bean equals override using Apache Commons Lang.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof FechamentoPontoFolha)) {
			return false;
		}
		FechamentoPontoFolha castOther = (FechamentoPontoFolha) other;
		// EqualsBuilder treats two nulls as equal, so any two unsaved instances compare equal to
		// each other.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Bean hashCode override using Apache Commons Lang.
	 */
	@Override
	public int hashCode() {
		// Hashes only the identifier, so the value changes once the sequence assigns an id, and an
		// instance put in a hash-based set before saving stays filed under its old hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set here is lost on save;
	 * dataFinal below works the same way.
	 */
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	@Temporal(TemporalType.DATE)
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	@Temporal(TemporalType.DATE)
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	/**
	 * Inverse side: each item's fechamentoPontoFolha reference supplies the foreign key, so an
	 * item added to this list must also point back at this header, or it is saved without the
	 * link. With DELETE_ORPHAN, removing an item from the list deletes its row on flush.
	 */
	@OneToMany(fetch=FetchType.LAZY,mappedBy="fechamentoPontoFolha", cascade={CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL})
	@Cascade(value = {org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE,
			org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Fechamento Folha")
	public List<ItemFechamentoPontoFolha> getItensFechamento() {
		return itensFechamento;
	}

	public void setItensFechamento(List<ItemFechamentoPontoFolha> itensFechamento) {
		this.itensFechamento = itensFechamento;
	}
	
}
