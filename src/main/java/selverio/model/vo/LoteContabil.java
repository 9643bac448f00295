package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "LOTE_CONTABIL" , uniqueConstraints=@UniqueConstraint(name="UNQ1_LOTE_CONTABIL",columnNames={"NUMERO_LOTE"}))
@DinamycReportClass(name="Lote Contabil")
public class LoteContabil implements Serializable {

	private Long identificador;
	private Long numeroLote;
	private Empresa empresa;
	private Usuario usuario;
	private Date dataLote;
	private Integer indicador;
	private Date dataCadastro;
	private List<Lancamento> lancamentos = new ArrayList<Lancamento>();
	private CentroResultadoContFin centroResultadoContFin;
	private Double totalCreditos = 0.0;
	private Double totalDebitos = 0.0;
	private Double saldo = 0.0;
	private GrupoEmpresa grupoEmpresa;
	private Short origem = 0;

	public LoteContabil() {
		this.indicador = 0;
	}

	@Id
	@Column(name = "ID_LOTE_contabil")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOTE_CONTABIL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name="Id. Lote Contabil")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name="numero_lote")
	@Generated(GenerationTime.ALWAYS)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroLote", name = "Número Lote") })
	@DinamycReportMethods(name="Numero Lote")
	public Long getNumeroLote() {
		return numeroLote;
	}

	public void setNumeroLote(Long numeroLote) {
		this.numeroLote = numeroLote;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn (name="id_emp")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_LOTE_CONTABIL_EMPRESA")	
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@JoinColumn(name = "ID_USUARIO")
	@ManyToOne(targetEntity = Usuario.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name="Usuario")
	@ForeignKey(name="FK_LOTE_CONTABIL_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Column(name = "data_lote")
	@Temporal(value = TemporalType.DATE)
	@DinamycReportMethods(name="Data Lote")
	public Date getDataLote() {
		return dataLote;
	}

	public void setDataLote(Date data) {
		this.dataLote = data;
	}
	
	public String toString(){
		return getNumeroLote()!=null ? getNumeroLote().toString() :super.toString();
	}

	@Column(name="INDICADOR")
	@DinamycReportMethods(name="Indicador")
	public Integer getIndicador() {
		return indicador;
	}

	public void setIndicador(Integer indicador) {
		this.indicador = indicador;
	}

	@Column(name = "data_cadastro")
	@Temporal(value = TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@OneToMany(mappedBy = "loteContabil" , fetch = FetchType.LAZY)
	@Cascade( { CascadeType.REMOVE, CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name="Lancamentos")
	public List<Lancamento> getLancamentos() {
		return lancamentos;
	}

	public void setLancamentos(List<Lancamento> lancamentos) {
		this.lancamentos = lancamentos;
	}

	public boolean equals(Object other) {
		if (!(other instanceof LoteContabil))
			return false;
		LoteContabil castOther = (LoteContabil) other;
		if(this.getIdentificador()==null||castOther.getIdentificador()==null)
			return super.equals(other);
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_resultado_cont_fin")
	@DinamycReportMethods(name = "Centro Resultado Contabilidade Financeira")
	@ForeignKey(name = "FK_LOTE_CONTABIL_CEN_RES_CONT_F")
	public CentroResultadoContFin getCentroResultadoContFin() {
		return centroResultadoContFin;
	}

	public void setCentroResultadoContFin(CentroResultadoContFin centroResultadoContFin) {
		this.centroResultadoContFin = centroResultadoContFin;
	}

	@Column(name = "total_creditos", updatable = false, scale = 15, precision = 2)
	@Generated(GenerationTime.ALWAYS)
	@DinamycReportMethods(name = "Total Creditos")
	public Double getTotalCreditos() {
		return totalCreditos;
	}

	public void setTotalCreditos(Double totalCreditos) {
		this.totalCreditos = totalCreditos;
	}

	@Column(name = "total_debitos", updatable = false, scale = 15, precision = 2)
	@Generated(GenerationTime.ALWAYS)
	@DinamycReportMethods(name = "Total Debitos")
	public Double getTotalDebitos() {
		return totalDebitos;
	}
	
	public void setTotalDebitos(Double totalDebitos) {
		this.totalDebitos = totalDebitos;
	}

	@Column(name = "saldo", updatable = false, scale = 15, precision = 2, nullable = false)
	@Generated(GenerationTime.ALWAYS)
	@DinamycReportMethods(name = "Saldo Lote")
	public Double getSaldo() {
		return saldo;
	}

	public void setSaldo(Double saldo) {
		this.saldo = saldo;
	}
	

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoEmpresa.class)
	@JoinColumn(name = "ID_GRUPO_EMPRESA")
	@ForeignKey(name = "FK_LOTE_CONTABIL_GRUPO_EMPRESA")
	@DinamycReportMethods(name = "Grupo Empresa")
	public GrupoEmpresa getGrupoEmpresa() {
		return grupoEmpresa;
	}

	public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
		this.grupoEmpresa = grupoEmpresa;
	}

	@Column(name = "ORIGEM")
	@DinamycReportMethods(name = "Origem")
	public Short getOrigem() {
		return origem;
	}

	public void setOrigem(Short origem) {
		this.origem = origem;
	}

}
