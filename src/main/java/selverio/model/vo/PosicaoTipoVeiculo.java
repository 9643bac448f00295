/*
 * Maps each POSICAO_TIPO_VEICULO row to a position label, a long description and a registration
 * date, with the id drawn from GEN_POSICAO_TIPO_VEICULO on persist. The getters carry the JPA
 * mappings plus query-finder and report labels, and equality and hashing use only the id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "POSICAO_TIPO_VEICULO")
@QueryClassFinder(name = "Posicao Tipo Veiculo")
@DinamycReportClass(name = "Posicao Tipo Veiculo")
public class PosicaoTipoVeiculo implements Serializable {

	/**
	 * Under property access the persistent property and the finder field take this spelling,
	 * indentificador, from the getter, so queries must use it as written.
	 */
	private Long indentificador;
	private String posicao;
	private String descricao;
	private Date dataCadastro;

	public PosicaoTipoVeiculo() {

	}

	@Id
	@Column(name = "ID_POSICAO_TIPO_VEICULO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_POSICAO_TIPO_VEICULO")
	@QueryFieldsFinder(fields = {
	@QueryFieldFinder(field = "indentificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Identificador")
	public Long getIndentificador() {
		return indentificador;
	}

	public void setIndentificador(Long indentificador) {
		this.indentificador = indentificador;
	}

	@Column(name = "POSICAO", length = 40)
	@QueryFieldsFinder(fields = {
	@QueryFieldFinder(field = "posicao", name = "Posicao")
	})
	@DinamycReportMethods(name = "Posicao")
	public String getPosicao() {
		return posicao;
	}

	public void setPosicao(String posicao) {
		this.posicao = posicao;
	}

	/**
	 * Allows up to 500 characters, far more than the 40 of POSICAO.
	 */
	@Column(name = "DESCRICAO", length = 500)
	@QueryFieldsFinder(fields = {
	@QueryFieldFinder(field = "descricao", name = "Descricao")
	})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Mapped as a date only, so any time of day in the value is dropped when written.
	 */
	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * posicao 1E with descricao Primeiro eixo gives "1E - Primeiro eixo"; unset fields show as
	 * null.
	 */
	public String toString() {
		return posicao + " - " + descricao;
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.indentificador).toHashCode();
	}

	/**
	 * Compares ids, so two unsaved instances with null ids are equal, matching the single hash
	 * that hashCode gives a null id.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof PosicaoTipoVeiculo))
			return false;
		PosicaoTipoVeiculo posicaoVeiculo = (PosicaoTipoVeiculo) obj;
		return new EqualsBuilder().append(this.indentificador, posicaoVeiculo.getIndentificador()).isEquals();
	}
}
