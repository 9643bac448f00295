/*
 * Maps ATUALIZACAO_SALARIAL, a header that ties an Empresa, a period and a description to four
 * child lists: items, ColaboradorSalario rows, work places and CadastroBeneficioRefeicaoCesta
 * benefits. It also links an optional TipoAlteracaoSalarial and CadastroConvencaoColetiva.
 * Annotations on the getters give property access, and the Short fields hold codes that the
 * constructor defaults from ConstantsAtualizacaoSalarial or zero. Each child list is mapped by the
 * child's atualizacaoSalarial property, so a child must point back to this header to be linked.
 * dataAtualizacao serves as the optimistic-locking version.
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
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.constants.ConstantsAtualizacaoSalarial;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ATUALIZACAO_SALARIAL")
@QueryClassFinder(name = "Atualização Salarial")
@DinamycReportClass(name = "Atualização Salarial")
public class AtualizacaoSalarial implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Date periodo;
	private List<ItemAtualizacaoSalarial> itensAtualizacaoSalarial;
	private Timestamp dataAtualizacao;
	private String descricao;
	private List<ColaboradorSalario> colaboradoresSalario;
	private TipoAlteracaoSalarial tipoAlteracaoSalarial;
	private String observacao;
	private Short informarValorPercentual = ConstantsAtualizacaoSalarial.INFORMAR_PERCENTUAL;
	private Date periodoDataBase;
	private Short filtrarConvencao;
	private CadastroConvencaoColetiva convencaoColetiva;
	private Short filtroAtualizacao;
	private List<LocalTrabalhoAtualizacaoSalarial> localTrabalho;
	
	private Short atualizarBeneficioConvencao;
	private List<CadastroBeneficioRefeicaoCesta> beneficiosCesta;
	

	/**
	 * Starts every list empty so callers can add children to a new instance without null checks.
	 * It sets filtrarConvencao and atualizarBeneficioConvencao to 0 and filtroAtualizacao to
	 * LIMITE_SALARIO, while informarValorPercentual takes INFORMAR_PERCENTUAL from its
	 * initializer. When loading a row, Hibernate overwrites these defaults through the setters.
	 */
	public AtualizacaoSalarial() {
		this.itensAtualizacaoSalarial = new ArrayList<ItemAtualizacaoSalarial>();
		this.colaboradoresSalario = new ArrayList<ColaboradorSalario>();
		this.filtrarConvencao = 0;
		this.filtroAtualizacao = ConstantsAtualizacaoSalarial.LIMITE_SALARIO;
		this.localTrabalho = new ArrayList<LocalTrabalhoAtualizacaoSalarial>();
		this.atualizarBeneficioConvencao = 0;
		this.beneficiosCesta = new ArrayList<CadastroBeneficioRefeicaoCesta>();
	}

	/**
	 * Transient alias for identificador that maps to no column, and is null until the row is
	 * saved.
	 */
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	/**
	 * Generated on the first save from sequence GEN_ATUALIZACAO_SALARIAL, and also exposed as a
	 * search field through QueryFieldsFinder.
	 */
	@Id
	@Column(name = "ID_ATUALIZACAO_SALARIAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ATUALIZACAO_SALARIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_atu_sal_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	/**
	 * Version property: Hibernate sets this timestamp on insert and on each update and checks it
	 * in the update's where clause. Saving a copy that was loaded before another change therefore
	 * fails with a stale-object error instead of overwriting that change.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * @return a descrição
	 */
	@Column(name = "DESCRICAO", nullable = false, length = 100)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Empresa")
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataCadastro(Date datCad) {
		this.dataCadastro = datCad;
	}

	/**
	 * Hibernate manages the version value, and setting it by hand changes the version an update is
	 * checked against.
	 */
	public void setDataAtualizacao(Timestamp datAtu) {
		this.dataAtualizacao = datAtu;
	}

	/**
	 * DESCRICAO is not null and 100 characters long, so it must be set before saving.
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Joins identificador, descricao and periodo formatted as dd/MM/yyyy, separated by spaces. It
	 * needs a non-null identificador, since toString() is called on it.
	 */
	public String toString() {
		return identificador.toString() + " " + descricao + " " + DateUtil.dateToStr(periodo, "dd/MM/yyyy").toString();
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof AtualizacaoSalarial))
			return false;
		AtualizacaoSalarial castOther = (AtualizacaoSalarial) other;
		// An unsaved other is equal only to itself, never to another unsaved instance, though
		// both hash alike.
		if (castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes identificador alone, which matches equals for saved instances, and the hash changes
	 * once the id is generated.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * @return período que a atualização salarial será referente.
	 */
	@Column(name = "PERIODO_ATUALIZACAO_SALARIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodo", name = "Período") })
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Período")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	/**
	 * Both the JPA and the Hibernate cascades apply, and DELETE_ORPHAN deletes a
	 * LocalTrabalhoAtualizacaoSalarial removed from this list. The list loads lazily by a separate
	 * select on first access, and should be changed in place because Hibernate tracks orphans
	 * through the loaded collection.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "atualizacaoSalarial", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH,
			org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Local de Trabalho")
	public List<LocalTrabalhoAtualizacaoSalarial> getLocalTrabalho() {
		return localTrabalho;
	}

	public void setLocalTrabalho(List<LocalTrabalhoAtualizacaoSalarial> localTrabalho) {
		this.localTrabalho = localTrabalho;
	}

	/**
	 * Cascade ALL saves and deletes items along with the header, but there is no orphan removal.
	 * Removing an item from the list leaves its row, which still points here through its own
	 * atualizacaoSalarial.
	 */
	@OneToMany(targetEntity = ItemAtualizacaoSalarial.class, cascade = CascadeType.ALL, mappedBy = "atualizacaoSalarial")
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Item Atualização Salarial")
	public List<ItemAtualizacaoSalarial> getItensAtualizacaoSalarial() {
		return itensAtualizacaoSalarial;
	}

	public void setItensAtualizacaoSalarial(List<ItemAtualizacaoSalarial> atualizacoesSalariais) {
		this.itensAtualizacaoSalarial = atualizacoesSalariais;
	}

	/**
	 * Same cascade as the items list: ColaboradorSalario rows are saved and deleted with the
	 * header, but are not deleted when merely removed from the list.
	 */
	@OneToMany(targetEntity = ColaboradorSalario.class, cascade = CascadeType.ALL, mappedBy = "atualizacaoSalarial")
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Colaboradores Salário")
	public List<ColaboradorSalario> getColaboradoresSalario() {
		return colaboradoresSalario;
	}

	public void setColaboradoresSalario(List<ColaboradorSalario> colaboradoresSalario) {
		this.colaboradoresSalario = colaboradoresSalario;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoAlteracaoSalarial.class)
	@DinamycReportMethods(name = "Tipo Alteracao Salarial ")
	@JoinColumn(name = "id_tipo_alteracao_salarial")
	@ForeignKey(name = "FK_atu_sal_tp_alt_salarial")
	public TipoAlteracaoSalarial getTipoAlteracaoSalarial() {
		return tipoAlteracaoSalarial;
	}

	public void setTipoAlteracaoSalarial(TipoAlteracaoSalarial tipoAlteracaoSalarial) {
		this.tipoAlteracaoSalarial = tipoAlteracaoSalarial;
	}

	@Column(name = "observacao", length = 500)
	@DinamycReportMethods(name = "Observação")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "INFORMAR_VALOR_PERCENTUAL")
	@DinamycReportMethods(name = "informar Valor ou Percentual")
	public Short getInformarValorPercentual() {
		return informarValorPercentual;
	}

	public void setInformarValorPercentual(Short informarValorPercentual) {
		this.informarValorPercentual = informarValorPercentual;
	}

	@Column(name = "periodo_data_base")
	@DinamycReportMethods(name = "periodo_data_base")
	@Temporal(TemporalType.DATE)
	public Date getPeriodoDataBase() {
		return periodoDataBase;
	}

	public void setPeriodoDataBase(Date periodoDataBase) {
		this.periodoDataBase = periodoDataBase;
	}

	@Column(name = "filtrar_convecao_coletiva")
	@DinamycReportMethods(name = "Filtrar Convenção Coletiva")
	public Short getFiltrarConvencao() {
		return filtrarConvencao;
	}

	public void setFiltrarConvencao(Short filtrarConvencao) {
		this.filtrarConvencao = filtrarConvencao;
	}

	/**
	 * Lazy, and nullable because its join column is not declared not null.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroConvencaoColetiva.class)
	@JoinColumn(name = "id_convencao_coletiva")
	@DinamycReportMethods(name = "Convenção Coletiva")
	@ForeignKey(name = "fk_at_salarial_conv_coletiva")
	public CadastroConvencaoColetiva getConvencaoColetiva() {
		return convencaoColetiva;
	}

	public void setConvencaoColetiva(CadastroConvencaoColetiva convencaoColetiva) {
		this.convencaoColetiva = convencaoColetiva;
	}

	@Column(name = "filtro_atualizacao")
	@DinamycReportMethods(name = "Filtro Atualização")
	public Short getFiltroAtualizacao() {
		return filtroAtualizacao;
	}
	public void setFiltroAtualizacao(Short filtroAtualizacao) {
		this.filtroAtualizacao = filtroAtualizacao;
	}
	
	@Column(name = "atualizar_beneficio_convencao")
	@DinamycReportMethods(name = "Atualizar Beneficio Convenção")
	public Short getAtualizarBeneficioConvencao() {
		return atualizarBeneficioConvencao;
	}

	public void setAtualizarBeneficioConvencao(Short atualizarBeneficioConvencao) {
		this.atualizarBeneficioConvencao = atualizarBeneficioConvencao;
	}
	
	/**
	 * Mapped and cascaded like getLocalTrabalho. Each CadastroBeneficioRefeicaoCesta must have its
	 * atualizacaoSalarial set to this header to be linked, and one removed from the list is
	 * deleted.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "atualizacaoSalarial", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH,
			org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Beneficios")
	public List<CadastroBeneficioRefeicaoCesta> getBeneficiosCesta() {
		return beneficiosCesta;
	}

	public void setBeneficiosCesta(List<CadastroBeneficioRefeicaoCesta> beneficiosCesta) {
		this.beneficiosCesta = beneficiosCesta;
	}
}
