/*
 * Maps SOLICITACAO_ANTERIOR, a record holding a generated id and a lazy link to one service
 * request. A SolicitacaoServico points to such a record through its own column and cascades all
 * its operations to it, so this record is normally saved and deleted together with that request.
 * No equals or hashCode is defined, so instances compare by identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "SOLICITACAO_ANTERIOR")
@QueryClassFinder(name = "Solicitacao Anterior")
@DinamycReportClass(name = "Solicitacao Anterior")
public class SolicitacaoAnterior implements Serializable {

	/**
	 * Null before persist. The GEN_SOLICITACAO_ANTERIOR sequence fills it when the record is first
	 * saved.
	 */
	private Long identificador;
	private SolicitacaoServico solicitacaoServico;

	@Id
	@Column(name = "ID_SOLICITACAO_ANTERIOR", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SOLICITACAO_ANTERIOR")
	@QueryFieldsFinder(fields = { 
	@QueryFieldFinder(field="identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * LAZY, so the request is loaded on first access and must be read while the session is open.
	 * No operation cascades from this side to the request.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SOLICITACAO_SERVICO")
	@DinamycReportMethods(name = "Solicitacao Servico")
	@ForeignKey(name = "FK_SOLICITACAO_ANTERIOR_SOL")
	public SolicitacaoServico getSolicitacaoServico() {
		return solicitacaoServico;
	}

	public void setSolicitacaoServico(SolicitacaoServico solicitacaoServico) {
		this.solicitacaoServico = solicitacaoServico;
	}
}
