/*
 * Maps one stock center as an asset location. Each row ties an enterprise and a single stock
 * center to optional rental-contract, contract-asset and machine-reading records, and it owns a
 * list of item rows. The item list is the inverse side of a relationship that cascades every
 * operation and deletes orphans, so items are saved, updated and removed through this parent. An
 * update timestamp doubles as the optimistic-lock version, and equals and hashCode rest on the
 * generated id once both sides have one.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint allows at most one row per stock center, so the database rejects a second
 * row with the same ID_CENTRO_ESTOQUE.
 */
@Entity
@Table(name = "ATIVO_CENTRO_ESTOQUE", uniqueConstraints = { @UniqueConstraint(columnNames = { "ID_CENTRO_ESTOQUE" }, name = "UNQ1_ATIVO_CE_CENTRO_ESTOQUE") })
@QueryClassFinder(name = "Ativo Centro Estoque")
@DinamycReportClass(name = "Ativo Centro Estoque")
public class AtivoCentroEstoque implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private CentroEstoque centroEstoque;
	private List<ItemAtivoCentroEstoque> itemAtivoCentroEstoque = new ArrayList<ItemAtivoCentroEstoque>();
	private ContratoLocMaqExpressas contratoLocMaqExpressas;
	private ContratoLocacaoBem ativoBem;
	private ApuracaoLeituraProdutosAtivosMaquinas apuracaoLeituraMaquinas;

	public AtivoCentroEstoque() {
	}

	@Id
	@Column(name = "ID_ATIVO_CENTRO_ESTOQUE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ATIVO_CENTRO_ESTOQUE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ativo_cen_est_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Hibernate treats this timestamp as the version: it sets the value on each update and checks
	// it when writing. Saving a copy loaded before another change fails with a stale-state error
	// instead of overwriting that change.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Loaded lazily, yet the query finder reaches into its code and description and toString reads
	// its description, so those uses need the proxy to be loadable.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_ESTOQUE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "centroEstoque.codigo", name = "Codigo Centro Estoque"),
			@QueryFieldFinder(field = "centroEstoque.descricao", name = "Descricao Centro Estoque") })
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name = "FK_ativo_cen_est_cen_est")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	// With ALL plus DELETE_ORPHAN, removing an item from this list deletes its row on flush.
	// Because the child side owns the foreign key, each added item must also have its
	// ativoCentroEstoque set to this parent.
	@OneToMany(mappedBy = "ativoCentroEstoque")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item Ativo Centro Estoque")
	public List<ItemAtivoCentroEstoque> getItemAtivoCentroEstoque() {
		return itemAtivoCentroEstoque;
	}

	public void setItemAtivoCentroEstoque(List<ItemAtivoCentroEstoque> itemAtivoCentroEstoque) {
		this.itemAtivoCentroEstoque = itemAtivoCentroEstoque;
	}

	@ManyToOne
	@JoinColumn(name = "ID_CONTRATO_LOC_MAQ_EXPRESSAS")
	@DinamycReportMethods(name = "Contrato Locacao Maquinas Expressas")
	@ForeignKey(name = "FK_ativo_cen_e_c_loc_ma_exp")
	public ContratoLocMaqExpressas getContratoLocMaqExpressas() {
		return contratoLocMaqExpressas;
	}

	public void setContratoLocMaqExpressas(ContratoLocMaqExpressas contratoLocMaqExpressas) {
		this.contratoLocMaqExpressas = contratoLocMaqExpressas;
	}

	// This contract-asset link is the one toString uses for the leading asset id.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ContratoLocacaoBem.class)
	@JoinColumn(name = "ID_CONTRATO_LOCACAO_BEM")
	@DinamycReportMethods(name = "Ativo Bem")
	@ForeignKey(name = "FK_ativo_cen_e_c_ativ_bem")
	public ContratoLocacaoBem getAtivoBem() {
		return ativoBem;
	}

	public void setAtivoBem(ContratoLocacaoBem ativoBem) {
		this.ativoBem = ativoBem;
	}

	// Builds "assetId - description". With asset id 12 and stock center "Deposito A" it gives "12
	// - Deposito A"; with no contract asset it gives " - Deposito A"; with neither it gives an
	// empty string.
	@Override
	public String toString() {
		String str = "";
		if (this.ativoBem != null && this.ativoBem.getAtivo() != null) {
			str += this.ativoBem.getAtivo().getIdentificador().toString();
		}
		if (this.centroEstoque != null) {
			str += " - " + this.centroEstoque.getDescricao();
		}
		return str;
	}

	// When both ids are set, two rows are equal exactly when their ids match. If either id is
	// still null, it falls back to Object identity, so an unsaved instance equals only itself.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AtivoCentroEstoque))
			return false;
		AtivoCentroEstoque castOther = (AtivoCentroEstoque) other;
		if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	// Hashes only the id, so every unsaved instance shares the hash of a null id. That still
	// agrees with the identity fallback in equals, because equal objects always hash alike.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_APR_LEIT_PRD_ATV_MAQ")
	@DinamycReportMethods(name = "Apuracao Leitura Produtos Ativos Maquinas")
	@ForeignKey(name = "FK_ativo_cen_e_c_ap_leiura")
	public ApuracaoLeituraProdutosAtivosMaquinas getApuracaoLeituraMaquinas() {
		return apuracaoLeituraMaquinas;
	}

	public void setApuracaoLeituraMaquinas(ApuracaoLeituraProdutosAtivosMaquinas apuracaoLeituraMaquinas) {
		this.apuracaoLeituraMaquinas = apuracaoLeituraMaquinas;
	}
}
