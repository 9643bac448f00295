/*
 * Maps the fase_comercial table as a JPA entity describing a commercial phase for an Empresa: a
 * description, a percentage, two integer codes and optional links to ProcedenciaSolicitacao,
 * ClassificacaoMarketing, SetorUsuario and ModeloFichaTecnica. Mapping is read from the getters
 * because @Id sits on getIdentificador. Field initialisers give new instances a percentage of 0.0
 * and both integer codes 0, so those values are non-null before anything is set. Equality and
 * hashing depend only on identificador, and the description is the display text.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "fase_comercial")
@QueryClassFinder(name = "Fase Comercial")
@DinamycReportClass(name = "Fase Comercial")
public class FaseComercial implements Serializable {
	
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private String descricao;
	/**
	 * The 0.0 default lets a new phase satisfy the nullable = false percentual column without an
	 * explicit value; passing null to the setter removes that guarantee.
	 */
	private Double percentual = 0.0;
	private ProcedenciaSolicitacao procedenciaSolicitacao;
	private ClassificacaoMarketing classificacaoMarketing;
	private SetorUsuario setorUsuario;
	private ModeloFichaTecnica modeloFichaTecnica;
	/**
	 * Both integer codes start at 0 so they are stored as 0 rather than null when never set.
	 */
	private Integer indiceAvancoComercial = 0;	
	private Integer tipoProspecaoComercial = 0;
	
	
	/**
	 * Identifier comes from the GEN_FASE_COMERCIAL sequence when the entity is persisted.
	 */
	@Id
	@Column(name = "ID_FASE_COMERCIAL", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FASE_COMERCIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * DATE keeps only the day and the column is required, so dataCadastro must be set before
	 * saving.
	 */
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Only this association is lazy; the join column carries no nullable flag, so a phase may be
	 * stored without an Empresa.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_FASE_COMERCIAL_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The search field is declared with length 40 while the column itself accepts up to 150
	 * characters.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao", length = 40, size = 40)})
	@Column(name = "DESCRICAO", length = 150)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Required column; with the 0.0 initialiser a freshly built phase always has a value here.
	 */
	@Column(name = "percentual", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Percentual")
	public Double getPercentual() {
		return percentual;
	}
	public void setPercentual(Double percentual) {
		this.percentual = percentual;
	}
	
	/**
	 * No fetch type is given, so the JPA default for many-to-one applies and the linked row is
	 * loaded eagerly together with the phase, unlike empresa.
	 */
	@ManyToOne
	@JoinColumn(name = "id_procedencia_solicitacao")
	@DinamycReportMethods(name = "Procedencia Solicitacao")
	@ForeignKey(name="FK_FASE_COMERCIAL_PROC_SOL")
	public ProcedenciaSolicitacao getProcedenciaSolicitacao() {
		return procedenciaSolicitacao;
	}
	public void setProcedenciaSolicitacao(ProcedenciaSolicitacao procedenciaSolicitacao) {
		this.procedenciaSolicitacao = procedenciaSolicitacao;
	}

	/**
	 * Eagerly loaded by the same default as procedenciaSolicitacao; the link is optional.
	 */
	@ManyToOne
	@JoinColumn(name = "id_classificacao_marketing")
	@DinamycReportMethods(name = "Classificacao Marketing")
	@ForeignKey(name="FK_FASE_COMERCIAL_CLAS_MARK")
	public ClassificacaoMarketing getClassificacaoMarketing() {
		return classificacaoMarketing;
	}
	public void setClassificacaoMarketing(ClassificacaoMarketing classificacaoMarketing) {
		this.classificacaoMarketing = classificacaoMarketing;
	}
	
	/**
	 * Eagerly loaded and optional, like the other unannotated many-to-one links.
	 */
	@ManyToOne
	@JoinColumn(name = "id_modelo_ficha_tecnica")
	@DinamycReportMethods(name = "Modelo Ficha Tecnica")
	@ForeignKey(name="FK_FASE_COMERCIAL_MOD_FICHA_TEC")
	public ModeloFichaTecnica getModeloFichaTecnica() {
		return modeloFichaTecnica;
	}
	public void setModeloFichaTecnica(ModeloFichaTecnica modeloFichaTecnica) {
		this.modeloFichaTecnica = modeloFichaTecnica;
	}
	
	/**
	 * Returns descricao directly, so the text is null when no description was set.
	 */
	@Override
	public String toString() {
		return descricao;
	}
	
	/**
	 * Compares only identificador, so two unsaved phases with null ids are treated as equal by
	 * EqualsBuilder.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FaseComercial)) {
			return false;
		}
		FaseComercial castOther = (FaseComercial) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the same single field as equals, keeping equal objects on the same hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Eager and optional, like the other links without a fetch type.
	 */
	@ManyToOne
	@JoinColumn(name = "id_setor_usuario")
	@DinamycReportMethods(name = "Setor Usuario")
	@ForeignKey(name="FK_FASE_COMERCIAL_SET_USUARIO")
	public SetorUsuario getSetorUsuario() {
		return setorUsuario;
	}
	public void setSetorUsuario(SetorUsuario setorUsuario) {
		this.setorUsuario = setorUsuario;
	}

	/**
	 * The report label here is the same text as the one on getTipoProspecaoComercial, so both
	 * columns appear under that label in dynamic reports.
	 */
	@Column(name = "INDICE_AVANCO_COM")
	@DinamycReportMethods(name = "Tipo Prospeccao Comercial")
	public Integer getIndiceAvancoComercial() {
		return indiceAvancoComercial;
	}
	public void setIndiceAvancoComercial(Integer indiceAvancoComercial) {
		this.indiceAvancoComercial = indiceAvancoComercial;
	}
	
	@Column(name = "TIPO_PROSPECCAO")
	@DinamycReportMethods(name = "Tipo Prospeccao Comercial")
	public Integer getTipoProspecaoComercial() {
		return tipoProspecaoComercial;
	}
	public void setTipoProspecaoComercial(Integer tipoProspecaoComercial) {
		this.tipoProspecaoComercial = tipoProspecaoComercial;
	}
}
