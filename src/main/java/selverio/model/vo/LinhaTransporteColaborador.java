/*
 * Maps a collaborator's transport setup to linha_transporte_colaborador: two Short settings, an
 * alternative registration string, a daily total quantity, a total value and a list of
 * ItemLinhaTransporteColaborador entries. The JPA annotations are on the getters, so the provider
 * uses property access. The record owns its items: every operation cascades to them and an item
 * removed from the list is deleted. Equality and hashing use only the generated identifier.
 */
package selverio.model.vo;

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
@Table(name = "linha_transporte_colaborador")
@DinamycReportClass(name = "Linha Transporte Colaborador")
public class LinhaTransporteColaborador implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Both Short settings start at 0 rather than null, so a new record is saved with 0 in these
	 * columns unless set.
	 */
	private Short descontar = 0;
	private Short creditarFolha = 0;
	private String registroAlternativo;
	/**
	 * quantidadeTotalDiaria and valorTotalVale start at 0 and are stored as given; nothing here
	 * totals them from the items, so code that edits linhasTransporte must update them too.
	 */
	private Integer quantidadeTotalDiaria = 0;
	/**
	 * Starts empty so items can be added to a new record at once; the provider may replace it with
	 * its own collection on load.
	 */
	private List<ItemLinhaTransporteColaborador> linhasTransporte = new ArrayList<ItemLinhaTransporteColaborador>();
	private Colaborador colaborador;

	private Double valorTotalVale = 0.0;

	public LinhaTransporteColaborador() {

	}

	/**
	 * Null until the GEN_LINHA_TRANS_COLABORADOR sequence supplies a value on persist.
	 */
	@Id
	@Column(name = "ID_LINHA_TRANS_COLABORADOR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = javax.persistence.GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LINHA_TRANS_COLABORADOR")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE stores only the date part, so any time of day set on dataCadastro is gone
	 * after a reload.
	 */
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Optimistic-locking stamp, refreshed by the provider on each update and checked so a stale
	 * copy cannot overwrite newer data.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "descontar")
	@DinamycReportMethods(name = "Descontar")
	public Short getDescontar() {
		return descontar;
	}

	public void setDescontar(Short descontar) {
		this.descontar = descontar;
	}

	@Column(name = "creditar_folha")
	@DinamycReportMethods(name = "Creditar Folha")
	public Short getCreditarFolha() {
		return creditarFolha;
	}

	public void setCreditarFolha(Short creditarFolha) {
		this.creditarFolha = creditarFolha;
	}

	@Column(name = "registro_alternativo")
	@DinamycReportMethods(name = "Registro Alternativo")
	public String getRegistroAlternativo() {
		return registroAlternativo;
	}

	public void setRegistroAlternativo(String registroAlternativo) {
		this.registroAlternativo = registroAlternativo;
	}

	@Column(name = "quantidade_total_diaria")
	@DinamycReportMethods(name = "Quantidade Total Diaria")
	public Integer getQuantidadeTotalDiaria() {
		return quantidadeTotalDiaria;
	}

	public void setQuantidadeTotalDiaria(Integer quantidadeTotalDiaria) {
		this.quantidadeTotalDiaria = quantidadeTotalDiaria;
	}

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "paramLinhaTrans", cascade = { CascadeType.MERGE,
			CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE,
			org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Linhas do Colaborador")
	public List<ItemLinhaTransporteColaborador> getLinhasTransporte() {
		return linhasTransporte;
	}

	/**
	 * On a managed record, clear and refill the current list rather than passing a new one:
	 * Hibernate tracks the loaded collection for orphan deletion and rejects a flush in which it
	 * has been replaced.
	 */
	public void setLinhasTransporte(List<ItemLinhaTransporteColaborador> linhasTransporte) {
		this.linhasTransporte = linhasTransporte;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LinhaTransporteColaborador))
			return false;
		LinhaTransporteColaborador castOther = (LinhaTransporteColaborador) other;
		// EqualsBuilder treats two null identifiers as equal, so two unsaved records compare equal
		// until ids are assigned.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Lazily loaded, and the join column is not declared non-null, so a record may exist without a
	 * collaborator.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "fk_linha_transporte_colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@Column(name = "valor_total_vale")
	@DinamycReportMethods(name = "Valor Total Vale")
	public Double getValorTotalVale() {
		return valorTotalVale;
	}

	public void setValorTotalVale(Double valorTotalVale) {
		this.valorTotalVale = valorTotalVale;
	}

}
