/*
 * Maps a vehicle type to table TIPO_VEICULO with a sequence-generated identifier, a description, a
 * lazy one-to-one TipoVeiculoCte, a lazy owning company and a lazy list of PosicaoTipoVeiculo kept
 * in the TIPO_VEICULO_POSICAO join table. The dataAtualizacao timestamp is the optimistic-lock
 * version, so the provider sets it on each write and rejects an update made from a stale copy.
 * Equality and hashing use the identifier alone, and toString shows the description.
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
import javax.persistence.OneToOne;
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
@Table(name = "TIPO_VEICULO")
@QueryClassFinder(name = "Tipo Veiculo")
@DinamycReportClass(name = "Tipo Veiculo")
public class TipoVeiculo implements Serializable {

	private Long identificador;
	private String descricao;
	private TipoVeiculoCte tipoVeiculoCte;
	/**
	 * Starts as an empty list so a new instance can take positions without a null check; loading
	 * replaces it with the provider's collection.
	 */
	private List<PosicaoTipoVeiculo> posicoesVeiculo = new ArrayList<PosicaoTipoVeiculo>();
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_TIPO_VEICULO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_VEICULO")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "identificador", name = "Identificador")
    })  
    @DinamycReportMethods(name = "Identificador" )    
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO", length = 500)
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "descricao", name = "Descricao")
    })  
    @DinamycReportMethods(name = "Descricao" )    
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@OneToOne(targetEntity = TipoVeiculoCte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_VEICULO_CTE")
	@DinamycReportMethods(name = "Tipo veiculo CTE")
    @ForeignKey(name = "FK_TIPO_VEICULO_TIP_VEI")	
	public TipoVeiculoCte getTipoVeiculoCte() {
		return tipoVeiculoCte;
	}

	public void setTipoVeiculoCte(TipoVeiculoCte tipoVeiculoCte) {
		this.tipoVeiculoCte = tipoVeiculoCte;
	}

	/**
	 * The join table holds one row per vehicle type and position pair; no cascade is declared, so
	 * positions must already be persisted when the vehicle type is saved.
	 */
	@OneToMany(targetEntity = PosicaoTipoVeiculo.class, fetch = FetchType.LAZY)
	@JoinTable(
		name = "TIPO_VEICULO_POSICAO",
		joinColumns =  @JoinColumn(name = "ID_TIPO_VEICULO"),
		inverseJoinColumns =  @JoinColumn(name = "ID_POSICAO_VEICULO")
	)
	@DinamycReportMethods(name = "Posicoes Tipo Veiculo")
    @ForeignKey(name = "FK_TIPO_VEIC_POS_t_vei", inverseName =  "FK_TIPO_VEIC_POS_p_t_v")	
	public List<PosicaoTipoVeiculo> getPosicoesVeiculo() {
		return posicoesVeiculo;
	}

	public void setPosicoesVeiculo(List<PosicaoTipoVeiculo> posicoesVeiculo) {
		this.posicoesVeiculo = posicoesVeiculo;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_TIPO_VEICULO_EMPRESA")	
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The DATE temporal type keeps only the calendar date; any time part of the value is dropped
	 * when stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
    @DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Drives optimistic locking: the provider fills and advances this timestamp on writes, and an
	 * update whose version no longer matches the row fails.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TipoVeiculo)){
			return false;
		}

		// The other side is read through its getter so a lazy proxy yields its loaded identifier,
		// and instanceof also accepts proxy subclasses; two instances with null identifiers
		// compare equal.
		TipoVeiculo tipoVeiculo = (TipoVeiculo) obj;
		return new EqualsBuilder().append(this.identificador, tipoVeiculo.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, matching equals; the value changes when a save assigns the
		// identifier.
		return new HashCodeBuilder().append(this.identificador).hashCode();
	}

	@Override
	public String toString() {
		// Returns null when no description is set.
		return descricao;
	}
}
