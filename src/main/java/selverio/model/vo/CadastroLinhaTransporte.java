/*
 * Maps a cadastro_linha_transporte row to a Hibernate entity describing a transport line. The line
 * has an Empresa, a GerenciadoraTransporte and an OperadoraLinhaTransporte, a description, a fare
 * and two Short flags. Mapping annotations are on the getters, so the provider works through these
 * accessors, and every association loads lazily. dataAtualizacao is the optimistic-lock version,
 * and equality and hashing rest only on the generated identificador.
 */
package selverio.model.vo;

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
@Table(name = "cadastro_linha_transporte")
@DinamycReportClass (name = "Cadastro Linha Transporte" )
public class CadastroLinhaTransporte implements Serializable{

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	// Has no default and no check, so the fare may be null or negative.
	private Double tarifa;
	private GerenciadoraTransporte gerenciadora;
	private OperadoraLinhaTransporte operadoraLinha;
	// Has no default, so it is null on a new instance until set, unlike possuiValorFixo, which
	// starts at 0; the property maps to the column named ativo.
	private Short ativa;
	private Short possuiValorFixo = 0;
	
	
	@Id
	@Column(name="ID_LINHA_TRANSPORTE", nullable=false, unique=true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LINHA_TRANSPORTE")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}   
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class )
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="fk_linha_transporte_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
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
	
	// @Version makes this timestamp the optimistic-lock check: the provider sets it on each update
	// and makes an update fail when the stored value has changed in the meantime.
	@Version 
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name="descricao", length=100)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name="tarifa", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Tarifa")
	public Double getTarifa() {
		return tarifa;
	}
	
	public void setTarifa(Double tarifa) {
		this.tarifa = tarifa;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GerenciadoraTransporte.class)
	@JoinColumn(name = "id_gerenciadora")
	@DinamycReportMethods(name = "Gerenciadora")
	@ForeignKey(name="FK_LINHA_TRANSPORTE_GERENCIADOR")
	public GerenciadoraTransporte getGerenciadora() {
		return gerenciadora;
	}
	public void setGerenciadora(GerenciadoraTransporte gerenciadora) {
		this.gerenciadora = gerenciadora;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = OperadoraLinhaTransporte.class)
	@JoinColumn(name = "id_operadora_linha")
	@DinamycReportMethods(name = "Operadora Linha Transporte")
	@ForeignKey(name="FK_LINHA_OPERADORA_LINHA_TRANSP")
	public OperadoraLinhaTransporte getOperadoraLinha() {
		return operadoraLinha;
	}
	
	public void setOperadoraLinha(OperadoraLinhaTransporte operadoraLinha) {
		this.operadoraLinha = operadoraLinha;
	}
	
	@Override
	public boolean equals(final Object other){
	    // The instanceof test rejects null and still accepts Hibernate proxy subclasses, and
	    // getIdentificador is used so that a proxy reports its real id.
	    if(!(other instanceof CadastroLinhaTransporte))
	         return false;
	    CadastroLinhaTransporte castOther = (CadastroLinhaTransporte) other;
	    // Only identifiers are compared, so two unsaved lines with null ids are equal to each
	    // other.
	    return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode(){
	      // Matches equals by hashing only the identifier, so the hash of a new instance changes
	      // when persist assigns the id.
	      return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString(){
		// Returns the description as stored, which is null until descricao is set.
		return this.descricao;
	}
	
	@Column(name="ativo")
	@DinamycReportMethods(name = "Ativa")
	public Short getAtiva() {
		return ativa;
	}
	
	public void setAtiva(Short ativa) {
		this.ativa = ativa;
	}
	

	@Column(name = "POSSUI_VALOR_FIXO")
	@DinamycReportMethods(name = "Possui Valor Fixo")
	public Short getPossuiValorFixo() {
		return possuiValorFixo;
	}

	public void setPossuiValorFixo(Short possuiValorFixo) {
		this.possuiValorFixo = possuiValorFixo;
	}

}
