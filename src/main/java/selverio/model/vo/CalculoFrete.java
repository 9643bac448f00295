/*
 * Maps one freight calculation definition to table calculo_frete, with its mapping on the getters.
 * It needs a company and a registration date before saving, and a version timestamp guards
 * concurrent updates. Carriers are linked through the join table calculo_frete_transportadores,
 * with save and merge cascaded but no delete, so they outlive the calculation. The calculation
 * tables and constants are owned by the children's calculoFrete property and are deleted with the
 * parent or when removed from their lists. toString returns the description, and equals uses the
 * ids only when both are present.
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

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * @description
 * Classe <code>CalculoFrete</code> responsável por definir os aspéctos de um cálculo para feitura do <b>Frete</b>
 *
 */
@Entity
@Table (name = "calculo_frete")
@QueryClassFinder (name = "Cálculo de Frete")
@DinamycReportClass (name = "Calculo de Frete")
public class CalculoFrete implements Serializable {

	// Filled from GEN_CALCULO_FRETE on first save; null before it, which makes equals fall back to
	// identity.
	private Long identificador;
	private String descricao;
	private Date dataCadastro;

	private Empresa empresa;
	private Timestamp dataAtualizacao;

	// Each list starts empty, so children can be added before the first save.
	private List<Transportador> transportadores = new ArrayList<Transportador>();
	private List<TabelaCalculoFrete> tabelaCalculoFrete = new ArrayList<TabelaCalculoFrete>();
	private List<ConstantsCalcFrete> constantsCalcFrete = new ArrayList<>();

	@Id
	@Column (name = "ID_CALCULO_FRETE")
	@GeneratedValue (generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator (name = "sequence", sequenceName = "GEN_CALCULO_FRETE")
	@QueryFieldsFinder (fields = { @QueryFieldFinder (field = "identificador", name = "Identificador") })
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@Column (name = "descricao", length = 100)
	@QueryFieldsFinder (fields = { @QueryFieldFinder (field = "descricao", name = "Descrição") })
	@DinamycReportMethods (name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Not nullable, and nothing here sets a default, so a caller must fill it before saving or the
	// insert fails.
	@Column (name = "DATA_CADASTRO", nullable = false)
	@Temporal (TemporalType.DATE)
	@DinamycReportMethods (name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(final Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// ID_EMPRESA is not nullable, so the company must be set before the first save.
	@ManyToOne (targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn (name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods (name = "Empresa")
	@ForeignKey (name = "FK_calc_frete_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(final Empresa empresa) {
		this.empresa = empresa;
	}

	// Under @Version the provider assigns this on insert and compares it on update; a stale copy
	// fails with an optimistic-lock error.
	@Version
	@Column (name = "data_atualizacao", nullable = false)
	@DinamycReportMethods (name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Cascades merge, persist and save-update, but not delete, so removing a carrier from this
	// list removes only the join-table row.
	@OneToMany (targetEntity = Transportador.class, fetch = FetchType.LAZY)
	@Cascade ({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	@JoinTable (name = "calculo_frete_transportadores", joinColumns = { @JoinColumn (name = "ID_calculo_frete") }, inverseJoinColumns = { @JoinColumn (name = "id_transportador") })
	@DinamycReportMethods (name = "Transportadores")
	@ForeignKey (name = "FK_calculo_frete_transp_calc_f", inverseName = "FK_calculo_frete_transp_transp")
	public List<Transportador> getTransportadores() {
		return transportadores;
	}

	public void setTransportadores(List<Transportador> transportadores) {
		this.transportadores = transportadores;
	}

	// Each child's calculoFrete must point back here, as that property owns the foreign key;
	// orphan deletion removes a row dropped from this list on flush.
	@OneToMany (mappedBy = "calculoFrete", fetch = FetchType.LAZY)
	@Cascade ({ CascadeType.ALL, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.PERSIST })
	@DinamycReportMethods (name = "Tabela Cálculo Frete")
	public List<TabelaCalculoFrete> getTabelaCalculoFrete() {
		return tabelaCalculoFrete;
	}

	public void setTabelaCalculoFrete(List<TabelaCalculoFrete> subTabelaFrete) {
		this.tabelaCalculoFrete = subTabelaFrete;
	}

	// Same ownership and deletion rule as the calculation tables.
	@OneToMany (mappedBy = "calculoFrete", fetch = FetchType.LAZY)
	@Cascade ({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods (name = "Constantes Calc. Frete")
	public List<ConstantsCalcFrete> getConstantsCalcFrete() {
		return constantsCalcFrete;
	}

	public void setConstantsCalcFrete(final List<ConstantsCalcFrete> constantsCalcFrete) {
		this.constantsCalcFrete = constantsCalcFrete;
	}

	@Override
	public String toString() {
		// Returns descricao as it stands, so it is null until a description is set.
		return this.descricao;
	}

	@Override
	public boolean equals(final Object other) {
		// A null argument or a different type is rejected here.
		if (!(other instanceof CalculoFrete)) {
			return false;
		}

		CalculoFrete castOther = (CalculoFrete) other;

		// Both ids are needed; if either is null the check falls back to Object identity, so a
		// saved row and an unsaved copy of the same data compare unequal.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// Hashes the id even when it is null, so all unsaved instances share one hash; the hash
		// changes once the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
