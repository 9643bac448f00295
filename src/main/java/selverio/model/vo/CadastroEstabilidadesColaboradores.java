/*
 * Maps a stability period for one Colaborador to the CADASTRO_ESTABILIDADES_COLAB table through
 * property access. Each record links to a TipoEstabilidade and an Empresa and holds date-only
 * start and end dates. Equality and hashing rest on the generated identifier, and toString reads
 * the description through the stability-type link.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CADASTRO_ESTABILIDADES_COLAB")
@QueryClassFinder(name = "Cadastro Establidade Colaborador")
@DinamycReportClass(name = "Cadastro Establidade Colaborador")
public class CadastroEstabilidadesColaboradores implements Serializable {

	/**
	 * Null until persist assigns it from sequence GEN_ESTABILIDADE_COLABORADOR. equals and
	 * hashCode use only this value.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Colaborador colaborador;
	private TipoEstabilidade tipoEstabilidade;
	/**
	 * Both dates are stored without time of day. Nothing here checks that dataFim follows
	 * dataInicio, and dataFim may stay null.
	 */
	private Date dataInicio;
	private Date dataFim;
	private Empresa empresa;
	
	

	@Id
	@Column(name = "ID_ESTABILIDADE_COLAB", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESTABILIDADE_COLABORADOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Lazy link: the getter may return an uninitialised proxy that needs an open session before
	 * its fields are read.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_cad_estab_colab_colab")
	public Colaborador getColaborador() {
		return colaborador;
	}
	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}
	
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=TipoEstabilidade.class)	
	@JoinColumn(name = "id_tipo_estabilidade")
	@ForeignKey(name = "FK_cad_estab_colab_tipo_estab")
	@DinamycReportMethods(name = "Tipo de Estabilidade")
	public TipoEstabilidade getTipoEstabilidade() {
		return tipoEstabilidade;
	}
	public void setTipoEstabilidade(TipoEstabilidade tipoEstabilidade) {
		this.tipoEstabilidade = tipoEstabilidade;
	}
	
	@Temporal(TemporalType.DATE)	
	@Column(name = "data_inicio")
	@DinamycReportMethods(name = "Data de Inicio")
	public Date getDataInicio() {
		return dataInicio;
	}
	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}
	
	@Column(name = "data_fim")
	@DinamycReportMethods(name = "data fim ")
	@Temporal(TemporalType.DATE)
	public Date getDataFim() {
		return dataFim;
	}
	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}
	
	
	
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=Empresa.class)
	@ForeignKey(name = "FK_CADASTRO_ESTABILIDADES_EMPRE")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	/**
	 * Requires tipoEstabilidade to be set, because with it null this throws NullPointerException.
	 * Since the link is lazy, the call may load the TipoEstabilidade, which fails outside an open
	 * session.
	 */
	@Override
	public String toString() {
		return tipoEstabilidade.getDescricao();
	}

	/**
	 * The identifier is read through the getter, so proxies compare by their real id. Two
	 * instances with null identifiers compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CadastroEstabilidadesColaboradores))
			return false;
		CadastroEstabilidadesColaboradores castOther = (CadastroEstabilidadesColaboradores) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the identifier, so the value changes once persist assigns it.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
